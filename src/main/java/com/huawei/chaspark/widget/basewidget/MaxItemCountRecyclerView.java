/*
 * Caps how tall a vertical RecyclerView grows to a set number of rows. The constructors install
 * LimitedLinearLayoutManager through the superclass, since the overridden setLayoutManager ignores
 * every later call. When more children than maxItemCount are laid out, the manager turns off
 * auto-measure and onMeasure replaces the measured height with maxItemCount rows, each either
 * itemHeight or the first child's measured height.
 */
package com.huawei.chaspark.widget.basewidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;

public class MaxItemCountRecyclerView extends RecyclerView {

    /**
     * Zero or below, including the default -1, disables the cap; itemHeight likewise falls back to
     * the first child's height when zero or below.
     */
    public int maxItemCount = -1;
    public int itemHeight = -1;

    public MaxItemCountRecyclerView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MaxItemCountRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MaxItemCountRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // do nothing.
    }

    /**
     * Both setters request a layout only when the value actually changes.
     */
    public void setMaxItemCount(int maxItemCount) {
        if (this.maxItemCount != maxItemCount) {
            this.maxItemCount = maxItemCount;
            requestLayout();
        }
    }

    public static int getMaxItemCount(MaxItemCountRecyclerView maxItemCountRecyclerView) {
        return maxItemCountRecyclerView.maxItemCount;
    }

    public void setItemHeight(int itemHeight) {
        if (this.itemHeight != itemHeight) {
            this.itemHeight = itemHeight;
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        if (maxItemCount <= 0) {
            return;
        }

        int count = getChildCount();
        if (count <= maxItemCount) {
            return;
        }

        // Example: maxItemCount 3 with itemHeight 120 gives 360; with itemHeight unset and a first
        // child measuring 96, it gives 288. Child 0 exists here because count exceeds a positive
        // cap.
        int expectedHeight = maxItemCount * (itemHeight <= 0 ? getChildAt(0).getMeasuredHeight() : itemHeight);
        int expectedHeightSpec = MeasureSpec.makeMeasureSpec(expectedHeight, MeasureSpec.getMode(heightSpec));
        setMeasuredDimension(widthSpec, expectedHeightSpec);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        super.setLayoutManager(new LimitedLinearLayoutManager(context));

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxItemCountRecyclerView);
            // Styleable index 0 holds the cap; without attributes the default -1 stays.
            maxItemCount = ta.getInt(0, -1);
            ta.recycle();
        }
    }

    public final class LimitedLinearLayoutManager extends LinearLayoutManager {

        public LimitedLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean isAutoMeasureEnabled() {
            // Returns false once children exceed the cap, so RecyclerView does not auto-measure in
            // that case; within the cap, or with no cap, LinearLayoutManager's default applies.
            int count = getChildCount();
            int maxItemCount = getMaxItemCount(MaxItemCountRecyclerView.this);
            if (maxItemCount <= 0 || count <= maxItemCount) {
                return super.isAutoMeasureEnabled();
            }

            return false;
        }
    }
}
