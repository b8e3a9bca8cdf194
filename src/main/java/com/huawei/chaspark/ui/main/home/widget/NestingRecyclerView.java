/*
 * RecyclerView nested in a card that shares drags with its parent. ACTION_DOWN resets the totals
 * and blocks the parent. ACTION_MOVE adds each step to totalDx and totalDy and classifies the drag
 * once either total passes touchSlop. A horizontal drag is given to the parent. A vertical drag is
 * kept unless the list is already at its top and the finger moves down. ACTION_UP and
 * ACTION_CANCEL release the parent.
 */
package com.huawei.chaspark.ui.main.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 解决卡片内嵌 RecyclerView 遇到的手势冲突
 */
public final class NestingRecyclerView extends RecyclerView {
    public final int touchSlop;
    public float lastX, lastY;
    /**
     * Signed totals since ACTION_DOWN, so back-and-forth movement cancels out.
     */
    public float totalDx, totalDy;
    public boolean isHorizontalDrag;

    public NestingRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public NestingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final ViewParent parent = getParent();

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                totalDx = 0;
                totalDy = 0;
                isHorizontalDrag = false;
                // 初始状态：禁止父层拦截
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - lastX;
                float dy = ev.getY() - lastY;
                totalDx += dx;
                totalDy += dy;
                lastX = ev.getX();
                lastY = ev.getY();

                // 方向判定
                if (!isHorizontalDrag) {
                    if (Math.abs(totalDx) > touchSlop || Math.abs(totalDy) > touchSlop) {
                        // Once the drag is judged horizontal it stays horizontal until the next
                        // ACTION_DOWN. A vertical result is checked again on each move and can
                        // still become horizontal.
                        isHorizontalDrag = Math.abs(totalDx) > Math.abs(totalDy);
                    }
                }

                // 核心逻辑
                if (isHorizontalDrag) {
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    // Uses only this step's dy. Example: at the top of the list, a step of dy=+6
                    // lets the parent intercept, while a step of dy=-6 keeps the gesture in the
                    // list.
                    boolean atTop = !canScrollVertically(-1) && dy > 0;
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(!atTop);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            // Both end states release the parent so the next gesture does not start with it still
            // blocked.
            case MotionEvent.ACTION_UP:
                // 结束时必须给父层拦截权
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
