/*
 * Places RecyclerView items in rows from left to right, wrapping to a new row when the next item
 * would pass the right padding, and scrolls the rows vertically. Each layout pass detaches every
 * view, then measures and places all items from position 0 at unscrolled coordinates. It records
 * the total content height and shifts the children up by the clamped scroll offset.
 * scrollVerticallyBy only moves the placed children within that height. A span count replaces
 * per-item measuring with equal cells measured by measureInCell.
 */
package com.huawei.chaspark.widget.basewidget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out left to right like words, starting a new line when the next item does not fit;
 * with a span count, items get equal widths, that many to a line. The lines scroll vertically.
 */
public class WordWrapLayoutManager extends RecyclerView.LayoutManager {
    private final Rect insets = new Rect();
    private int spanCount;
    private int contentHeight;
    /**
     * Pixels scrolled down from the top, kept between 0 and contentHeight minus the view height.
     */
    private int scrollOffset;

    /** Items per line, each of equal width; 0 lets every item keep its own width. */
    public void setSpanCount(int spanCount) {
        if (this.spanCount != spanCount) {
            this.spanCount = spanCount;
            requestLayout();
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrapping first lets getViewForPosition hand the same views back, so every pass rebuilds
        // the whole layout.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width;
            if (spanCount > 0) {
                // Integer division: with 1000 px between the paddings and 3 spans, each cell is
                // 333 px and 1 px stays unused at the right.
                width = (right - left) / spanCount;
                measureInCell(child, params, width);
            } else {
                measureChildWithMargins(child, 0, 0);
                width = getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
            }
            int height = getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
            // Wraps only when something already sits on the line, so an item wider than the line
            // is still placed alone on a line. Example: right 1000, x 700, width 400 gives 1100 >
            // 1000, so the item starts at left on the next line.
            if (x + width > right && x > left) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y, x + width, y + height);
            x += width;
            lineHeight = Math.max(lineHeight, height);
        }
        contentHeight = y + lineHeight + getPaddingBottom();
        int maxOffset = Math.max(0, contentHeight - getHeight());
        // Keeps the offset valid after the content shrank, for example when items were removed
        // while scrolled to the bottom.
        scrollOffset = Math.min(scrollOffset, maxOffset);
        offsetChildrenVertical(-scrollOffset);
    }

    private void measureInCell(View child, RecyclerView.LayoutParams params, int cellWidth) {
        calculateItemDecorationsForChild(child, insets);
        // Margins and decoration insets come off the cell, so the decorated item with its margins
        // fills the cell exactly.
        int horizontal = params.leftMargin + params.rightMargin + insets.left + insets.right;
        int vertical = getPaddingTop() + getPaddingBottom() + params.topMargin + params.bottomMargin
                + insets.top + insets.bottom;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth - horizontal),
                View.MeasureSpec.EXACTLY);
        // With canScroll true, a wrap-content height is measured unbounded, so items take their
        // natural height.
        int heightSpec = getChildMeasureSpec(getHeight(), getHeightMode(), vertical, params.height,
                canScrollVertically());
        child.measure(widthSpec, heightSpec);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, contentHeight - getHeight());
        // Example: content 2000 and view 800 give a maximum of 1200. At offset 1100, a dy of 300
        // stops at 1200 and 100 is returned, which tells RecyclerView it reached the edge.
        int target = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
