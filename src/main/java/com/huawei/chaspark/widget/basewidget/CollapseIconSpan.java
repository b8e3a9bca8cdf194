package com.huawei.chaspark.widget.basewidget;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class CollapseIconSpan extends CollapsibleTextLayout.ClickableImageSpan {

    public final CollapsibleTextLayout collapsibleTextLayout;

    // The superclass is an inner class, so it is constructed through the enclosing layout.
    public CollapseIconSpan(CollapsibleTextLayout layout, @NonNull Drawable drawable) {
        layout.super(drawable);
        this.collapsibleTextLayout = layout;
    }

    @Override
    public void onIconClick() {
        // Returns the text to three lines with the ellipsis and expand icon; does nothing if it is
        // already collapsed.
        CollapsibleTextLayout.applyCollapse(collapsibleTextLayout, true);
    }
}
