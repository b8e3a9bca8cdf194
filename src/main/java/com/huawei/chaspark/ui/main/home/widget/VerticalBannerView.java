/*
 * Lets a horizontally paging banner also pass vertical drags to a nested-scrolling parent.
 * onInterceptTouchEvent watches each gesture from ACTION_DOWN and decides its direction once,
 * after enough movement. A horizontal gesture is left to the banner, with ancestors told not to
 * intercept. A vertical gesture is claimed by returning true, and a nested scroll is started. Once
 * claimed, onTouchEvent turns each move into nested pre-scroll and scroll dispatches and the
 * release into a nested fling; the two methods share the down point, lastY, the velocity tracker
 * and the decision flags, which are reset on down, up and cancel.
 */
package com.huawei.chaspark.ui.main.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zhpan.bannerview.BannerViewPager;

import unnamed.Logger;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public final class VerticalBannerView<T> extends BannerViewPager<T> implements NestedScrollingChild {
    public final NestedScrollingChildHelper nestedScrollHelper;

    /**
     * Minimum horizontal travel, in density-scaled pixels, before a drag can count as horizontal;
     * the vertical test does not use it.
     */
    public final int touchSlop;

    /**
     * Obtained on the first intercepted event of a gesture, then recycled and nulled when the
     * gesture ends, so each gesture starts with fresh samples.
     */
    public VelocityTracker velocityTracker;
    /**
     * Raw Y of the last handled move; each vertical move scrolls by the difference from it.
     */
    public float lastY;
    /**
     * Gesture start in raw screen coordinates; moves are measured from here until a direction is
     * decided.
     */
    public float downX;
    public float downY;
    public boolean isVerticalScroll;
    /**
     * Once set, later moves reuse isVerticalScroll instead of testing again, so a gesture cannot
     * switch direction midway.
     */
    public boolean isGestureDecided;


    public VerticalBannerView(@NonNull Context context) {
        this(context, null);
    }

    public VerticalBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The nested-scrolling enabled flag is kept in this helper; it is enabled from construction.
        nestedScrollHelper = new NestedScrollingChildHelper(this);
        nestedScrollHelper.setNestedScrollingEnabled(true);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 速度检测初始化
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 记录初始触摸点位置
                downX = ev.getRawX();
                lastY = downY = ev.getRawY();

                // 重置状态
                isVerticalScroll = false;
                isGestureDecided = false;
                // Ends any nested scroll left from a previous gesture before the new one is
                // judged.
                stopNestedScroll();

                // 不拦截，交由子View处理
                return false;

            case MotionEvent.ACTION_MOVE:
                // 如果手势已经确定，直接使用结果
                if (isGestureDecided) {
                    return isVerticalScroll;
                }

                // Both deltas are measured from the down point, not from the previous move.
                float moveX = ev.getRawX() - downX;
                // Horizontal wins when |moveX| passes touchSlop and is at least half of |moveY|.
                // It is tested first, so with touchSlop 16, moveX 20 and moveY 35 both tests would
                // pass (20 ≥ 17.5 and 35 > 30), but the gesture is taken as horizontal.
                float moveY = ev.getRawY() - downY;

                // 水平移动超过触摸阈值
                if (Math.abs(moveX) > touchSlop && Math.abs(moveX) >= Math.abs(moveY) * 0.5f) {
                    // 判定为水平滑动，禁止父容器拦截，由Banner自身处理
                    isGestureDecided = true;
                    isVerticalScroll = false;
                    Logger.info("camvenli", "VerticalBannerView--horizontal");
                    // Keeps ancestors from taking the rest of the gesture so the banner can page;
                    // returning false leaves the events with the children.
                    requestDisallowInterceptTouchEvent(true);
                    return false;
                }

                // 垂直移动距离明显大于水平移动
                if (Math.abs(moveY) > Math.abs(moveX) * 1.5f) {
                    // 判定为垂直滑动，自己处理
                    isVerticalScroll = true;
                    // Vertical needs |moveY| above 1.5 times |moveX| and applies no slop: moveX 4
                    // and moveY 10 gives 10 > 6, and even a 1px move straight down decides
                    // vertical.
                    isGestureDecided = true;
                    startNestedScroll(SCROLL_AXIS_VERTICAL);
                    Logger.info("camvenli", "VerticalBannerView--vertical");
                    // 允许父容器拦截事件
                    requestDisallowInterceptTouchEvent(false);
                    // Resets the scroll reference to the deciding point, so the first handled move
                    // does not replay the travel used to make the decision.
                    lastY = ev.getRawY();
                    // Returning true sends the following events of this gesture to onTouchEvent.
                    return true;
                }
                // Neither test passed, so the event is not intercepted and the next move is judged
                // again.
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 事件结束，允许父容器处理
                requestDisallowInterceptTouchEvent(false);
                if (isVerticalScroll) {
                    stopNestedScroll();
                }
                // Ends the gesture: releases the tracker and clears both flags so the next
                // ACTION_DOWN starts undecided.
                recycleVelocityTracker();
                isVerticalScroll = false;
                isGestureDecided = false;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 追踪触摸速度
        if (velocityTracker != null) {
            // Samples are added only while a tracker exists; it is null after
            // recycleVelocityTracker until the next intercepted event.
            velocityTracker.addMovement(event);
        }

        // 如果未确定为垂直滑动，完全依赖父类处理
        if (!isVerticalScroll) {
            // Horizontal or undecided gestures get the banner's normal paging.
            return super.onTouchEvent(event);
        }

        // 以下代码仅在确定为垂直滑动时执行
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float currentY = event.getRawY();
                // A finger moving up gives a positive dy: lastY 500 and currentY 480 give dy 20.
                // The cast drops any fraction of a pixel.
                int dy = (int) (lastY - currentY);
                lastY = currentY;

                // 分发预滚动事件
                int[] consumed = new int[2];
                // Lets the nested-scrolling parent consume part of dy first; consumed[1] receives
                // the part it took.
                dispatchNestedPreScroll(0, dy, consumed, null);
                int consumedY = consumed[1];
                int remainY = dy - consumedY;

                // 处理剩余滚动
                if (remainY != 0) {
                    // Reports the parent's share as consumed and the rest as unconsumed; when the
                    // parent took all of dy, nothing more is dispatched.
                    dispatchNestedScroll(0, consumedY, 0, remainY, null);
                }
                return true;

            case MotionEvent.ACTION_UP:
                // 处理惯性滑动
                if (velocityTracker != null) {
                    // A unit of 1000 gives the velocity in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocityY = (int) velocityTracker.getYVelocity();

                    if (Math.abs(velocityY) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                        // The velocity is negated to match the dy sign used for scrolling, so a
                        // fast upward swipe (negative Y velocity) becomes a positive fling. The
                        // fling is sent whether or not the pre-fling was consumed.
                        dispatchNestedPreFling(0, -(float) velocityY);
                        dispatchNestedFling(0, -(float) velocityY, true);
                    }
                }
                isVerticalScroll = false;
                isGestureDecided = false;
                // Clears the decision and the nested scroll so the next gesture starts undecided.
                stopNestedScroll();
                recycleVelocityTracker();
                return true;

            case MotionEvent.ACTION_CANCEL:
                isVerticalScroll = false;
                isGestureDecided = false;
                stopNestedScroll();
                recycleVelocityTracker();
                return true;
        }

        // Remaining actions go to the banner's own handling.
        return super.onTouchEvent(event);
    }


    // 回收速度追踪器
    public final void recycleVelocityTracker() {
        // Can run more than once per gesture: a null tracker is skipped, and nulling the field
        // makes the next intercepted event obtain a new one.
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = null;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // The enabled flag lives in the helper, so both accessors go through it.
        nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        // Fling dispatch goes to the View implementation rather than to the helper.
        return super.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return super.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returns the superclass result unchanged; all gesture logic lives in the intercept and
        // touch handlers.
        boolean handled = super.dispatchTouchEvent(ev); // 父类可能已处理

        return handled;
    }
}
