/*
 * Container that decides, per gesture, whether its parent may intercept touches, based on a
 * direction mode read from the InterceptContainer styleable. On ACTION_DOWN it blocks the parent
 * at once. On each ACTION_MOVE it hands the total offsets from the down point to
 * updateParentIntercept, which keeps or releases the gesture. It does not intercept any more than
 * FrameLayout already does.
 */
package com.huawei.chaspark.ui.main.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.chaspark.R;

public final class InterceptContainer extends FrameLayout {
    public float downX;
    public float downY;
    /**
     * Mode 0 keeps horizontal drags, mode 1 keeps vertical drags, mode 2 keeps every gesture. Any
     * other value leaves the parent's state unchanged.
     */
    public int direction;
    public final int touchSlop;

    public InterceptContainer(@NonNull Context context) {
        this(context, null);
    }

    public InterceptContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public InterceptContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InterceptContainer);
        // Reads the first attribute of the styleable. If it is absent, mode 0 is used.
        direction = typedArray.getInt(0, 0);
        typedArray.recycle();
    }

    /**
     * Gets absolute offsets from the down point. Example in mode 0 with touchSlop 8: dx=20 and
     * dy=5 keeps the gesture, while dx=3 and dy=20 releases it. A move that stays inside the slop
     * changes nothing.
     */
    public void updateParentIntercept(float dx, float dy) {
        // 按方向判断是否禁止父层拦截
        switch (direction) {
            case 1:
                if (dy > touchSlop && dy > dx) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (dx > touchSlop && dx > dy) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case 0:
                if (dx > touchSlop && dx > dy) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (dy > touchSlop && dy > dx) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case 2:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                // The parent is blocked before any movement, so it cannot take the gesture before
                // its direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(e.getX() - downX);
                float dy = Math.abs(e.getY() - downY);
                updateParentIntercept(dx, dy);
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

}
