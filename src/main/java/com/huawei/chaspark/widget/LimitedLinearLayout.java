/*
 * Lays its children out in one horizontal row and hides those that do not fit the width it is
 * given. onMeasure visits children in descending order of their LayoutParams.order value and
 * measures each. As soon as the running width passes the available size, it sets that child and
 * all later ones to GONE and marks them with a view tag, and it restores tagged children as it
 * reaches them on the next pass. onLayout then places the visible children in index order, packing
 * RIGHT-gravity children from the right edge and the rest from the left, each centered vertically.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.chaspark.R;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;


/**
 * 限制宽度的LinearLayout，超过指定的宽度后将其他View不在显示
 */
public class LimitedLinearLayout extends ViewGroup {
    /**
     * 构造函数
     * @param context context
     */
    public LimitedLinearLayout(Context context) {
        super(context);
    }

    /**
     * 构造函数
     * @param context context
     * @param attrs attrs
     */
    public LimitedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 全参构造函数
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public LimitedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 重写ViewGroup 方法
     * @param attrs attrs
     * @return LayoutParams 类型结果
     */
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Lets XML child attributes, including order, reach this class's LayoutParams; onMeasure
        // and onLayout cast every child's params to that type.
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * 重写ViewGroup 方法
     * @param lp p
     * @return LayoutParams 类型结果
     */
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    /**
     * Higher order sorts first. For orders 0, 2, 1 at indices 0, 1, 2, onMeasure visits 1, 2, 0,
     * so the child with order 2 claims width first and index 0 is the first to be hidden.
     */
    private int compareByOrder(Integer i, Integer j) {
        LayoutParams layoutParamsJ = (LayoutParams) getChildAt(j).getLayoutParams();
        LayoutParams layoutParamsI = (LayoutParams) getChildAt(i).getLayoutParams();
        return layoutParamsJ.order - layoutParamsI.order;
    }

    /**
     * 重写ViewGroup 方法
     * @return LayoutParams 类型结果
     */
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 重写ViewGroup 方法
     * @param changed 改变
     * @param l 左坐标
     * @param t 上坐标
     * @param r 右坐标
     * @param b 下坐标
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int curWidth = 0;
        int curHeight = 0;
        // measuredWidth doubles as the right edge still free for RIGHT-gravity children and
        // shrinks as each one is placed.
        int measuredWidth = getMeasuredWidth();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int cl = 0;
            int cr = 0;
            // Only exactly Gravity.RIGHT takes this path; END, or RIGHT combined with a vertical
            // flag, is laid out from the left. Example: in a 300 px row, a 40 px child with 8 px
            // margins gets cr = 292 and cl = 252, and the next right child's edge becomes 244.
            if (lp.gravity == Gravity.RIGHT) {
                cr = measuredWidth - lp.rightMargin;
                cl = cr - width;
                measuredWidth = measuredWidth - width - lp.rightMargin - lp.leftMargin;
            } else {
                cl = curWidth + lp.leftMargin;
                cr = cl + width;
                curWidth = curWidth + lp.leftMargin + width + lp.rightMargin;
            }

            // Centering uses the full parent height and ignores margins and padding: a 20 px child
            // in a 48 px row gets top 14.
            curHeight = (b - t - height) / 2;
            child.layout(cl, curHeight, cr, curHeight + height);
        }
    }

    /**
     * 重写ViewGroup 方法
     * @param widthMeasureSpec widthMeasureSpec
     * @param heightMeasureSpec heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int height = 0;
        int width = 0;
        boolean maxWidthReached = false;

        android.util.Log.d("LimitedLinearLayout ", "widthSize: " + widthSize);
        android.util.Log.d("LimitedLinearLayout ", "widthSize: " + widthSize + ", count: " + count);

        // Stream.sorted is stable on this ordered stream, so children with equal order keep their
        // index order.
        List<Integer> orderedIndices = IntStream
                .range(0, count)
                .boxed()
                .sorted((i, j) -> compareByOrder(i, j))
                .collect(Collectors.toList());

        for (int i = 0; i < orderedIndices.size(); i++) {
            View child = getChildAt(orderedIndices.get(i));

            // Children made GONE by other code take no room and are left alone; only those tagged
            // by this method are restored.
            if (child.getVisibility() == GONE && child.getTag(R.id.limited_linear_layout_hidden_view) == null) {
                continue;
            }

            if (child.getVisibility() == GONE && child.getTag(R.id.limited_linear_layout_hidden_view) != null) {
                // Restoring each tagged child before measuring lets children hidden on a narrower
                // pass reappear when more width is given.
                child.setVisibility(VISIBLE);
                child.setTag(R.id.limited_linear_layout_hidden_view, null);
            }

            if (maxWidthReached) {
                child.setTag(R.id.limited_linear_layout_hidden_view, new Boolean(true));
                child.setVisibility(GONE);
                continue;
            }

            if (width > widthSize) {
                child.setTag(R.id.limited_linear_layout_hidden_view, new Boolean(true));
                child.setVisibility(GONE);
                maxWidthReached = true;
                continue;
            }

            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int widthHorizontalMargin = lp.leftMargin + lp.rightMargin;
            // Margins count toward the limit before the child is measured.
            width += widthHorizontalMargin;

            int childWidthSpec = widthMeasureSpec;
            if (lp.width > 0) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            } else {
                // Without a positive fixed width, the child is measured UNSPECIFIED, so it reports
                // its natural width rather than being squeezed into the space left.
                childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED);
            }

            int childHeightSpec = heightMeasureSpec;
            // Height is exact when set positive; otherwise the parent's height spec is passed on
            // as is.
            if (lp.height > 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            }

            child.measure(childWidthSpec, childHeightSpec);

            // Measure the child.
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            width += childWidth;

            // Example: with 200 px available, children of 80 and 90 px with 10 px of margins each
            // sum to 190 and fit. A third child of 20 px brings width to 210, so it and every
            // later child are hidden, even smaller ones. The width total keeps those 210 px, which
            // resolveSizeAndState caps at 200 under EXACTLY or AT_MOST.
            if (width <= widthSize) {
                height = Math.max(height, childHeight + lp.topMargin + lp.bottomMargin);
            } else {
                child.setTag(R.id.limited_linear_layout_hidden_view, new Boolean(true));
                child.setVisibility(GONE);
                maxWidthReached = true;
            }
        }

        // The height is at least the spec size, even when the spec is UNSPECIFIED, but not under AT_MOST.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.AT_MOST) {
            height = Math.max(MeasureSpec.getSize(heightMeasureSpec), height);
        }

        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0),
                resolveSizeAndState(height, heightMeasureSpec, 0));
    }

    /**
     * order defaults to 0 and is read from attribute index 0 of R.styleable.LimitedLinearLayout;
     * larger values are measured first and hidden last.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        public int order = 0;

        /**
         * 通过xml属性，构造LayoutParams
         * @param ctx ctx
         * @param attrs attrs
         */
        public LayoutParams(Context ctx, AttributeSet attrs) {
            super(ctx, attrs);
            TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.LimitedLinearLayout);
            order = typedArray.getInt(0, 0);
        }

        /**
         * 通过width和height，构造LayoutParams
         * @param width width
         * @param height height
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

    }
}
