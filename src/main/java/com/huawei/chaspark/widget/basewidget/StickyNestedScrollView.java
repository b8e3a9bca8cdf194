/*
 * Recomputes the pinned children after every layout and every scroll, shifting each tagged child
 * of the scroll content down by how far it has scrolled past the top.
 */
package com.huawei.chaspark.widget.basewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView whose content children tagged "sticky" (android:tag="sticky") stay pinned to
 * the top once scrolled past, until the content scrolls back.
 */
public class StickyNestedScrollView extends NestedScrollView {
    public static final String STICKY_TAG = "sticky";

    public StickyNestedScrollView(Context context) {
        this(context, null);
    }

    public StickyNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout can move the children's tops, so offsets are worked out again from the current
        // scroll.
        updateStickyViews(getScrollY());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateStickyViews(t);
    }

    private void updateStickyViews(int scrollY) {
        // Only direct children of a ViewGroup content child are checked; any other content turns
        // pinning off.
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup content = (ViewGroup) getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (STICKY_TAG.equals(child.getTag())) {
                // E.g. a child with top 300 at scrollY 450 moves down 150 to sit at the visible
                // top; at scrollY 200 the offset is 0 and it stays in place.
                float offset = Math.max(0, scrollY - child.getTop());
                child.setTranslationY(offset);
                // Raised while pinned so it draws above the siblings scrolling under it.
                child.setTranslationZ(offset > 0 ? 1f : 0f);
            }
        }
    }
}
