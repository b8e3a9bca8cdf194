/*
 * Measures as a normal FrameLayout, except that an unspecified height becomes an exact height
 * equal to the previous measured height, so the layout keeps its height across measure passes.
 */
package com.huawei.chaspark.ui.search.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kotlin.ranges.RangesKt;

public final class StableFrameLayout extends FrameLayout {
    public StableFrameLayout(Context context) {
        this(context, null);
    }

    public StableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hmode = MeasureSpec.getMode(heightMeasureSpec);
        // An unspecified height is pinned to the current measured height.
        if (hmode == MeasureSpec.UNSPECIFIED) {
            // Before the first measure the measured height is 0, so the view's minimum height is
            // used instead.
            int mh = RangesKt.coerceAtLeast(getMeasuredHeight(), getSuggestedMinimumHeight());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mh, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
