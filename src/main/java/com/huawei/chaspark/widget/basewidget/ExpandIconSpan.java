package com.huawei.chaspark.widget.basewidget;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class ExpandIconSpan extends CollapsibleTextLayout.ClickableImageSpan {

    public final CollapsibleTextLayout collapsibleTextLayout;

    // The superclass is an inner class, so it is constructed through the enclosing layout.
    public ExpandIconSpan(CollapsibleTextLayout layout, @NonNull Drawable drawable) {
        layout.super(drawable);
        this.collapsibleTextLayout = layout;
    }

    @Override
    public void onIconClick() {
        // Shows the full text with a collapse icon. When the text fits, only the requested state
        // is recorded.
        CollapsibleTextLayout.applyCollapse(collapsibleTextLayout, false);
    }
}
