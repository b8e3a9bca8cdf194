/*
 * Combines a labelled select row with a wrapping list of removable domain chips below it, and
 * keeps the row's action text in step with how many domains are listed. When a chip is removed,
 * the child list reports the new count; this view then rewrites the option text and forwards the
 * count to its own listener. setDomainList instead sets the text and the list's visibility
 * directly, without calling that listener. setFrozen locks the label row and disables the list
 * together, and taps on the select row go to whatever setSelectClickListener supplied.
 */
package com.huawei.chaspark.ui.post.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.Domain;
import com.huawei.chaspark.widget.edit.TextFieldView;

import java.util.ArrayList;
import java.util.List;

import unnamed.Freezable;
import unnamed.OnItemCountChangeListener;

public final class DomainFieldView extends FrameLayout implements Freezable {
    /**
     * Screen density is read once here and used by dpToPx for the fixed sizes set in the
     * constructor.
     */
    public final float density;
    public final TextFieldView labelField;
    public final DomainListView listView;
    public OnItemCountChangeListener listener;
    /**
     * Holds the last value passed to setFrozen; the change check there skips repeated calls with
     * the same value.
     */
    public boolean frozen;

    public DomainFieldView(Context context) {
        this(context, null);
    }

    public DomainFieldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DomainFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        density = metrics.density;
        labelField = new TextFieldView(context);
        listView = new DomainListView(context);
        labelField.setLabelText(R.string.publish_select_field);
        labelField.setOptionText(R.string.publish_please_select);
        // The list stays hidden until setDomainList receives a non-empty list.
        listView.setVisibility(GONE);
        listView.setListener((count) -> onItemCountChanged(count));
        // Calls super.addView because this class's addView override drops every child.
        // MATCH_PARENT is passed as the index argument, and its value -1 appends the view. At
        // density 2.75 the 48dp height becomes (int)(132 + 0.5) = 132px.
        super.addView(labelField, LayoutParams.MATCH_PARENT, new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(48)));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 42dp top margin places the list below the label row, overlapping the bottom 6dp of
        // its 48dp height.
        params.topMargin = dpToPx(42);
        params.bottomMargin = dpToPx(8);
        super.addView(listView, LayoutParams.MATCH_PARENT, params);
        // Runs only in the layout-editor preview, where three sample domains are filled in so the
        // chip layout can be seen.
        if (isInEditMode()) {
            final List<Domain> list = new ArrayList<>();
            Domain domain = new Domain();
            domain.domainName = "终端系统技术领域";
            list.add(domain);
            domain = new Domain();
            domain.domainName = "光领域";
            list.add(domain);
            domain = new Domain();
            domain.domainName = "软件领域";
            list.add(domain);
            listView.setDomains(list);
        }
    }

    // Children are created internally; external addView calls are ignored.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 42dp at density
     * 2.75 gives 115.5 + 0.5 = 116.0, which becomes 116.
     */
    private int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }

    /**
     * The list calls this after a chip is removed. The option text is updated before forwarding,
     * so the outside listener sees the refreshed row.
     */
    public final void onItemCountChanged(int count) {
        updateOptionText(count);
        final OnItemCountChangeListener changeListener = listener;
        if (changeListener != null) {
            changeListener.onItemCountChanged(count);
        }
    }

    /**
     * Any positive count shows the edit prompt; zero or a negative count shows the select prompt.
     */
    public final void updateOptionText(int count) {
        if (count > 0) {
            labelField.setOptionText(R.string.publish_edit);
        } else {
            labelField.setOptionText(R.string.publish_please_select);
        }
    }

    public List<Domain> getDomainList() {
        return listView.getDomainList();
    }

    /**
     * Null and empty lists both hide the list and restore the select prompt. The item-count
     * listener is not notified on this path.
     */
    public void setDomainList(List<Domain> list) {
        listView.setDomains(list);
        if (list == null || list.isEmpty()) {
            listView.setVisibility(GONE);
            updateOptionText(0);
        } else {
            listView.setVisibility(VISIBLE);
            updateOptionText(list.size());
        }
    }

    @Override
    public void setFrozen(boolean frozen) {
        if (this.frozen != frozen) {
            this.frozen = frozen;
            labelField.setFrozen(frozen);
            // The list's enabled state is the inverse of the frozen flag.
            listView.setEnabled(!frozen);
        }
    }

    public void setSelectClickListener(OnClickListener listener) {
        labelField.setOptionClickListener(listener);
    }

    public void setOnItemCountChangeListener(OnItemCountChangeListener listener) {
        this.listener = listener;
    }
}
