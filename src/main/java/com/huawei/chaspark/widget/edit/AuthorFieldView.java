/*
 * Edits a post's author list through a vertical row with a title, an edit area, a list of chosen
 * authors and a checkbox that adds or removes the current user. The picker dialog, opened from the
 * edit area, replaces the whole list on confirm. The checkbox changes the list through addSelf and
 * removeSelf, and the list's add and remove callbacks set the checkbox back to match and notify
 * authorChangeListener. The list is hidden whenever it is empty, and setFrozen disables the
 * controls and swaps their text colors.
 */
package com.huawei.chaspark.widget.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.post.bean.Author;
import com.huawei.chaspark.ui.post.widget.EditAuthorView;
import com.huawei.chaspark.ui.post.widget.SilentCheckBox;

import java.util.List;

import unnamed.AuthorPicker;
import unnamed.Freezable;

public final class AuthorFieldView extends LinearLayoutCompat implements Freezable {

    public final TextView titleView;
    public final TextView editView;
    public final View editContainer;
    public EditAuthorView authorEditView;
    public SilentCheckBox authorCheckBox;
    public final TextView authorTextView;
    public final AuthorPicker authorPicker;
    /**
     * Notified only from the author list's add and remove callbacks, not when the picker or
     * setAuthors replaces the list.
     */
    public AuthorCheckListener authorChangeListener;
    public boolean frozen;

    /**
     * Resolved once in the constructor, so setFrozen can switch between the normal and frozen
     * colors without looking them up again.
     */
    public final int labelTextColor;
    public final int labelFrozenTextColor;
    public final int hintTextColor;
    public final int hintFrozenTextColor;

    public AuthorFieldView(Context context) {
        this(context, null);
    }

    public AuthorFieldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthorFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        super.setOrientation(VERTICAL);

        labelTextColor = context.getColor(R.color.post_label_text_color);
        labelFrozenTextColor = context.getColor(R.color.post_label_frozen_text_color);
        hintTextColor = context.getColor(R.color.post_hint_text_color);
        hintFrozenTextColor = context.getColor(R.color.post_hint_frozen_text_color);

        // Attaches the inflated children to this view, which is why the findViewById calls below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.author_field_layout, this, true);

        titleView = findViewById(R.id.tv_title);
        editView = findViewById(R.id.tv_edit);

        editContainer = findViewById(R.id.ll_edit_author);
        authorEditView = findViewById(R.id.edit_author_view);
        authorCheckBox = findViewById(R.id.cb_author);
        authorTextView = findViewById(R.id.tv_author);

        authorPicker = new AuthorPicker(getContext());
        authorPicker.setOnConfirmListener(this::onAuthorsPicked);
        editContainer.setOnClickListener(this::onEditClicked);

        bindAuthorEditListeners();
        authorTextView.setOnClickListener(this::onAuthorTextClicked);
    }


    private void bindAuthorEditListeners() {
        // After each add or remove, the checkbox is set to whether the current user is in the
        // list, through setCheckedSilently rather than setChecked; the list is shown on add and
        // hidden once it becomes empty.
        authorEditView.setOnAuthorChangeListener(new EditAuthorView.AuthorChangeListener() {
            @Override
            public void onAuthorAdded(Author author) {
                boolean selfAdded = authorEditView.isSelfAdded();
                notifyAuthorChanged(selfAdded);
                authorCheckBox.setCheckedSilently(selfAdded);
                authorEditView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAuthorRemoved(Author author) {
                boolean selfAdded = authorEditView.isSelfAdded();
                notifyAuthorChanged(selfAdded);
                authorCheckBox.setCheckedSilently(selfAdded);
                if (authorEditView.getAuthors().isEmpty()) {
                    authorEditView.setVisibility(View.GONE);
                }
            }
        });
        // Toggling the checkbox calls addSelf or removeSelf, which leads back into the list
        // callbacks above.
        authorCheckBox.setOnCheckedChangeListener(this::onCheckChanged);
    }

    /**
     * The picker's selection replaces the list. An empty or null selection hides the list and
     * unchecks the checkbox.
     */
    private void onAuthorsPicked(View view) {
        List<Author> selected = authorPicker.getSelectedAuthors();
        authorEditView.setAuthors(selected);
        if (selected != null && selected.size() > 0) {
            authorEditView.setVisibility(View.VISIBLE);
            boolean selfAdded = authorEditView.isSelfAdded();
            authorCheckBox.setCheckedSilently(selfAdded);
        } else {
            authorEditView.setVisibility(View.GONE);
            authorCheckBox.setCheckedSilently(false);
        }
    }

    private void onEditClicked(View view) {
        // The picker opens with the current list preselected.
        List<Author> authors = authorEditView.getAuthors();
        authorPicker.setSelectedAuthors(authors);
        authorPicker.show();
    }

    private void onAuthorTextClicked(View view) {
        // Clicking the label goes through the checkbox, so it takes the same path as a click on
        // the checkbox.
        authorCheckBox.performClick();
    }

    public final void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            authorEditView.addSelf();
        } else {
            authorEditView.removeSelf();
        }
    }

    public final void notifyAuthorChanged(boolean isChecked) {
        if (authorChangeListener != null) {
            authorChangeListener.onCheckedChanged(isChecked);
        }
    }

    public List<Author> getAuthors() {
        return authorEditView.getAuthors();
    }

    public void setAuthors(List<Author> authors) {
        // The checkbox is set to checked when the given list contains the current user; otherwise
        // this method does not change it.
        authorEditView.setAuthors(authors);

        if (authors == null || authors.isEmpty()) {
            authorEditView.setVisibility(View.GONE);
        } else {
            if (authorEditView.isSelfAdded()) {
                authorCheckBox.setCheckedSilently(true);
            }
            authorEditView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setFrozen(boolean frozen) {
        // Acts only on an actual change. It enables or disables the edit area, the list, the
        // checkbox and its label, and swaps the title, label and hint colors.
        if (this.frozen != frozen) {
            this.frozen = frozen;

            editContainer.setEnabled(!frozen);
            authorEditView.setEnabled(!frozen);
            authorCheckBox.setEnabled(!frozen);
            authorTextView.setEnabled(!frozen);
            if (frozen) {
                titleView.setTextColor(labelFrozenTextColor);
                authorTextView.setTextColor(labelFrozenTextColor);
                editView.setTextColor(hintFrozenTextColor);
            } else {
                titleView.setTextColor(labelTextColor);
                authorTextView.setTextColor(labelTextColor);
                editView.setTextColor(hintTextColor);
            }
        }
    }

    public void setOnAuthorChangeListener(AuthorCheckListener listener) {
        authorChangeListener = listener;
    }

    // Orientation is fixed to vertical in the constructor.
    @Override
    public void setOrientation(int orientation) {
    }

    public interface AuthorCheckListener {
        void onCheckedChanged(boolean isChecked);
    }
}
