/*
 * A FrameLayout that turns a single tap on itself into a synthetic press and release on its first
 * child, so the child reacts as if it had been tapped. Only touches that no child consumes reach
 * the touch listener, which feeds them to a GestureDetector whose listener does the forwarding.
 */
package com.huawei.chaspark.ui.puzzle.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public final class ClickDelegateLayout extends FrameLayout {

    public final GestureDetector gestureDetector;

    public ClickDelegateLayout(Context context) {
        this(context, null);
    }

    public ClickDelegateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickDelegateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        gestureDetector = new GestureDetector(context, new TapDelegateGestureListener());

        setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    public final void sendTapEvents(View child, MotionEvent sourceEvent) {
        // Both synthetic events share one timestamp and use the tap's x with a fixed y of 10 and
        // no meta state; each event is recycled right after dispatch.
        long downTime = SystemClock.uptimeMillis();

        MotionEvent downEvent = MotionEvent.obtain(
                downTime, downTime, MotionEvent.ACTION_DOWN,
                sourceEvent.getX(), 10, 0);
        child.dispatchTouchEvent(downEvent);
        downEvent.recycle();

        MotionEvent upEvent = MotionEvent.obtain(
                downTime, downTime, MotionEvent.ACTION_UP,
                sourceEvent.getX(), 10, 0);
        child.dispatchTouchEvent(upEvent);
        upEvent.recycle();
    }

    public final class TapDelegateGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down only when a child exists makes the touch listener consume the
            // gesture, so later events and the tap reach the detector; with no child, the gesture
            // is left alone.
            return getChildCount() > 0;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (getChildCount() <= 0) {
                return false;
            }
            View child = getChildAt(0);
            sendTapEvents(child, e);
            return true;
        }
    }
}
