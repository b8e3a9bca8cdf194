/*
 * Builds an author field from an inflated layout. Tapping the click area opens an AuthorPicker
 * loaded with the current authors, and confirming copies the selection into the EditAuthorView,
 * which is hidden whenever it holds no authors. A check box follows
 * authorEditView.isMyselfIncluded(): checking or unchecking it calls addMyself or removeMyself.
 * The edit view's add and remove callbacks then recompute that flag, report it to
 * OnMyselfChangeListener and update the box. setEnabled enables or disables all interactive
 * children together.
 */
package com.huawei.chaspark.ui.post.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.main.core.module.ui.author.AuthorPicker;

import com.huawei.chaspark.ui.post.bean.Author;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 调用setEnabled进行启用和禁用
 */
public final class AuthorFieldView extends LinearLayoutCompat {
    public static interface OnMyselfChangeListener {
        void onMyselfChanged(boolean myself);
    }

    /**
     * Text colour for the title and label while disabled; read once from resources in the
     * constructor.
     */
    public final int disabledColor;

    public final AuthorPicker authorPicker;

    public final TextView titleView;
    public final TextView myselfLabel;

    public final View clickArea;
    public final SilentCheckBox checkBox;
    public final EditAuthorView authorEditView;

    public AuthorFieldView(@NonNull Context context) {
        this(context, null);
    }

    public AuthorFieldView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ResourceType")
    public AuthorFieldView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Orientation is fixed here through super because setOrientation is overridden as a no-op.
        super.setOrientation(LinearLayoutCompat.VERTICAL);

        disabledColor = context.getColor(2131099704);

        LayoutInflater.from(context).inflate(2131558453, this, true);

        titleView = findViewById(2131362927);
        clickArea = findViewById(2131362319);
        authorEditView = findViewById(2131362006);
        checkBox = findViewById(2131361918);
        myselfLabel = findViewById(2131362770);

        authorPicker = new AuthorPicker(getContext());
        // On confirm, the selection replaces the edit view's authors. A null or empty selection
        // hides the edit view and unchecks the box; otherwise the box follows isMyselfIncluded().
        // This path does not call notifyMyselfChanged.
        authorPicker.setOnConfirmListener(view -> {
            List<Author> authors = authorPicker.getSelectedAuthors();
            authorEditView.setAuthors(authors);

            if (authors == null || authors.size() <= 0) {
                authorEditView.setVisibility(View.GONE);
                checkBox.setCheckedSilently(false);

            } else {
                authorEditView.setVisibility(View.VISIBLE);
                boolean myself = authorEditView.isMyselfIncluded();
                checkBox.setCheckedSilently(myself);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Hands the picker the authors currently shown before opening it.
        clickArea.setOnClickListener(view -> {
            List<Author> authors = authorEditView.getAuthors();
            authorPicker.setSelectedAuthors(authors);
            authorPicker.showPicker();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Both callbacks recompute the flag from the edit view's current list, so the box and the
        // listener stay in step after any add or remove.
        authorEditView.setOnAuthorChangeListener(new EditAuthorView.AuthorChangeListener() {
            @Override
            public void onAuthorAdded(Author author) {
                boolean myself = authorEditView.isMyselfIncluded();
                notifyMyselfChanged(myself);
                checkBox.setCheckedSilently(myself);

                authorEditView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAuthorRemoved(Author author) {
                boolean myself = authorEditView.isMyselfIncluded();
                notifyMyselfChanged(myself);
                checkBox.setCheckedSilently(myself);

                if (authorEditView.getAuthors().isEmpty()) {
                    authorEditView.setVisibility(View.GONE);
                }
            }
        });

        // The box drives the edit view; the resulting add or remove callback then reports the
        // change.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                authorEditView.addMyself();
            } else {
                authorEditView.removeMyself();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });

        // Clicking the label clicks the box, so it toggles the same way.
        myselfLabel.setOnClickListener(view -> {
            checkBox.performClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Ignores outside calls so the layout stays vertical.
     */
    @Override
    public void setOrientation(int orientation) {
    }

    public OnMyselfChangeListener myselfChangeListener;

    public void setOnMyselfChangeListener(OnMyselfChangeListener listener) {
        this.myselfChangeListener = listener;
    }

    public final void notifyMyselfChanged(boolean myself) {
        if (myselfChangeListener != null) {
            myselfChangeListener.onMyselfChanged(myself);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Also switches the title and label colour between black and disabledColor.
        super.setEnabled(enabled);
        clickArea.setEnabled(enabled);
        authorEditView.setEnabled(enabled);
        checkBox.setEnabled(enabled);
        myselfLabel.setEnabled(enabled);

        if (enabled) {
            titleView.setTextColor(Color.BLACK);
            myselfLabel.setTextColor(Color.BLACK);

        } else {
            titleView.setTextColor(disabledColor);
            myselfLabel.setTextColor(disabledColor);
        }
    }

    public void reset() {
        // Clears the authors, hides the edit view and unchecks the box; setAuthors, unlike this,
        // leaves the box as it is.
        authorEditView.setAuthors(null);
        authorEditView.setVisibility(View.GONE);
        checkBox.setCheckedSilently(false);
    }

    public List<Author> getAuthors() {
        return authorEditView.getAuthors();
    }

    public void setAuthors(List<Author> authors) {
        authorEditView.setAuthors(authors);

        // Visibility follows the list: null or empty hides the edit view.
        if (authors == null || authors.isEmpty()) {
            authorEditView.setVisibility(View.GONE);
        } else {
            authorEditView.setVisibility(View.VISIBLE);
        }
    }
}
