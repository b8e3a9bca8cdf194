/*
 * A LinearLayout that records the raw screen Y of each gesture's down event and takes the gesture
 * from its children once the finger moves vertically further than the system touch slop. The down
 * event goes to an optional listener through dispatchTouch. After interception, later events
 * arrive in onTouchEvent and reach the same listener, so the listener sees the whole gesture; with
 * no listener set, onTouchEvent returns false.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 容器父布局，记录手势位置，纵向移动时拦截触摸事件
 */
public class DragLayout extends LinearLayout {

    /**
     * Raw Y of the last ACTION_DOWN, compared against moveY on every move; raw coordinates keep
     * the distance independent of where this layout sits on screen.
     */
    public float downY = 0;

    public float moveY = 0;
    public View.OnTouchListener touchListener;

    public DragLayout(Context context) {
        super(context);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                Log.d("DragLayout", "action down, pointY: " + downY);
                // The listener needs the down event to start tracking, because after interception
                // it only receives events from the first intercepted move onward.
                dispatchTouch(this, event);
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = event.getRawY();
                Log.d("DragLayout", "action move, pointY: " + moveY);
                // A vertical move beyond the touch slop makes the parent take the gesture; the
                // children then receive ACTION_CANCEL.
                return Math.abs(moveY - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
            case MotionEvent.ACTION_UP:
                Log.d("DragLayout", "action up");
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Returns the listener's result, or false when none is set, which tells the framework this
     * view did not consume the event.
     */
    public final boolean dispatchTouch(View view, MotionEvent event) {
        if (touchListener != null) {
            return touchListener.onTouch(view, event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return dispatchTouch(this, event);
    }

    public void setOnTouch(OnTouchListener listener) {
        this.touchListener = listener;
    }
}
