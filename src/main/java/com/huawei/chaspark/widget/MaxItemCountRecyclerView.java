/*
 * A RecyclerView that stops growing taller once it lays out more than maxItemCount children,
 * capping its height at that many item heights. init installs a linear layout manager directly
 * through super, and setLayoutManager discards any other. While the cap is exceeded, that manager
 * turns auto-measure off, and onMeasure replaces the measured height with itemHeight ×
 * maxItemCount. itemHeight comes from the first child when it is not set to a positive value. A
 * cap of zero or less, such as the default -1, leaves sizing to normal auto-measure.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;

/**
 * 列表内容超过指定个数后高度不增加
 */
public class MaxItemCountRecyclerView extends RecyclerView {
    /**
     * Set from the styleable attribute at index 0 in init, or through setMaxItemCount; any value ≤
     * 0 disables the cap.
     */
    public int maxItemCount = -1;

    // 列表内元素的高度，大于0则设置，否则取自第一个元素
    public int itemHeight = -1;

    /**
     * constructor
     *
     * @param context 上下文
     */
    public MaxItemCountRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public MaxItemCountRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaxItemCountRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    // 供内部LayoutManager读取最大个数
    public static int getMaxItemCount(MaxItemCountRecyclerView view) {
        return view.maxItemCount;
    }

    public final void init(Context context, AttributeSet attrs) {
        // Calls super because the override below drops every manager passed to it, including this
        // one.
        super.setLayoutManager(new ItemCountLayoutManager(context));
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxItemCountRecyclerView);
        maxItemCount = typedArray.getInt(0, -1);
        typedArray.recycle();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // 忽略外部设置的LayoutManager
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (maxItemCount <= 0) {
            return;
        }
        int childCount = getChildCount();
        // At or under the cap, the height measured by super stands unchanged.
        if (childCount <= maxItemCount) {
            return;
        }
        int itemHeight = this.itemHeight;
        if (itemHeight <= 0) {
            // 统一元素高度
            itemHeight = getChildAt(0).getMeasuredHeight();
        }

        // Example: itemHeight 120 px, maxItemCount 3 and 5 children give a height of 360, using
        // the mode of the incoming height spec.
        setMeasuredDimension(widthSpec, MeasureSpec.makeMeasureSpec(itemHeight * maxItemCount,
            MeasureSpec.getMode(heightSpec)));
    }

    public void setItemHeight(int itemHeight) {
        // Requests layout only on an actual change, so repeated equal values cost no layout pass.
        if (this.itemHeight != itemHeight) {
            this.itemHeight = itemHeight;
            requestLayout();
        }
    }

    /**
     * set max item count
     *
     * @param maxItemCount maxItemCount
     */
    public void setMaxItemCount(int maxItemCount) {
        if (this.maxItemCount != maxItemCount) {
            this.maxItemCount = maxItemCount;
            requestLayout();
        }
    }

    public final class ItemCountLayoutManager extends LinearLayoutManager {
        public ItemCountLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean isAutoMeasureEnabled() {
            // Auto-measure stays on only while the cap is off or not exceeded; for example, a cap
            // of 3 with 4 children turns it off, so onMeasure's override takes effect.
            return (getMaxItemCount(MaxItemCountRecyclerView.this) <= 0
                || getChildCount() <= getMaxItemCount(MaxItemCountRecyclerView.this)) && super.isAutoMeasureEnabled();
        }
    }
}
