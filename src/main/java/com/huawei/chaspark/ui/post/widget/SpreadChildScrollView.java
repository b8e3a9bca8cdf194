/*
 * Gives the first child a minimum height equal to the height the parent offers, so short content
 * still fills the view while taller content scrolls.
 */
package com.huawei.chaspark.ui.post.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public final class SpreadChildScrollView extends NestedScrollView {

    public SpreadChildScrollView(Context context) {
        super(context);
    }

    public SpreadChildScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SpreadChildScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set before super.onMeasure so this same pass uses it; with no child nothing changes.
        if (getChildCount() > 0) {
            int h = MeasureSpec.getSize(heightMeasureSpec);
            getChildAt(0).setMinimumHeight(h);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
