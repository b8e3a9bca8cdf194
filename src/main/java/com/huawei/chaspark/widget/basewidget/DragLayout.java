/*
 * Vertical layout that hands its touch gestures to one external OnTouchListener. It watches each
 * gesture as it passes to the children and takes the gesture over once the finger has moved
 * vertically past the system touch slop. From that point the events come to onTouchEvent, which,
 * like the down event, is passed to the listener.
 */
package com.huawei.chaspark.widget.basewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class DragLayout extends LinearLayout {
    public float downY = 0;
    public float moveY = 0;
    /**
     * With no listener set, every touch is ignored and onTouchEvent returns false.
     */
    public OnTouchListener l;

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
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used so the distance stays correct even if the layout itself
                // moves during the drag.
                downY = ev.getRawY();
                Log.d("DragLayout", "action down, pointY: " + downY);
                // The down event goes to the listener here, because after a later intercept only
                // the following events reach onTouchEvent.
                dispatchTouch(this, ev);
                break;
            // Lift-off is never intercepted, so a short tap still completes on the child.
            case MotionEvent.ACTION_UP:
                Log.d("DragLayout", "action up");
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = ev.getRawY();
                Log.d("DragLayout", "action move, pointY: " + moveY);
                // A vertical move beyond the touch slop steals the gesture from the children; smaller
                // moves keep it with them.
                return Math.abs(moveY - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dispatchTouch(this, ev);
    }

    public void setOnTouch(OnTouchListener l) {
        this.l = l;
    }

    /**
     * Returns the listener's result, which decides whether the touch counts as handled, or false
     * when no listener is set.
     */
    public final boolean dispatchTouch(View v, MotionEvent ev) {
        if (null != l) {
            return l.onTouch(v, ev);
        }

        return false;
    }
}
