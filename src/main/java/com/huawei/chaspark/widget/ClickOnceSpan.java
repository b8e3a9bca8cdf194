/*
 * Lets a subclass react separately to taps on a whole view and on a link span inside its text.
 * onViewClick or onSpanClick runs later on the main thread, outside the touch callback. If a span
 * click is still queued when the view's onClick runs, the view click is dropped, so a tap seen by
 * both produces only onSpanClick. The instance registers itself with the activity lifecycle in the
 * constructor, and in onDestroy it unregisters and clears queued messages.
 */
package com.huawei.chaspark.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.chaspark.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * <b>ClickOnceSpan</b> pairs a view click listener with a {@link ClickableSpan}. Clicks are dispatched through a
 * main-thread handler; a view click is ignored while a span click is still pending, and pending clicks are dropped
 * when the lifecycle callback fires.
 *
 */
public abstract class ClickOnceSpan implements View.OnClickListener, DefaultLifecycleObserver {

    public final FragmentActivity activity;

    private static final int MSG_VIEW_CLICK = 0x01;

    private static final int MSG_SPAN_CLICK = 0x02;

    /**
     * Bound to the main looper, so both subclass callbacks run on the UI thread whichever thread
     * posts the message.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VIEW_CLICK:
                    onViewClick();
                    break;
                case MSG_SPAN_CLICK:
                    onSpanClick();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * <b>clickSpan</b> posts a span click and draws its text in the accent colour without underline.
     */
    public final ClickableSpan clickSpan = new ClickableSpan() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            // Queues the message first, so the view's onClick can see it pending and skip its own
            // message.
            getHandler(ClickOnceSpan.this).sendEmptyMessage(MSG_SPAN_CLICK);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Evaluated on each draw, using the activity to resolve the accent colour.
            ds.setColor(getActivity(ClickOnceSpan.this).getColor(R.color.chaspark_blue));
            ds.setUnderlineText(false);
        }
    };

    public ClickOnceSpan(FragmentActivity activity) {
        this.activity = activity;
        // Ties cleanup to the activity's destroy event, so queued clicks are removed before they
        // could run afterwards.
        activity.getLifecycle().addObserver(this);
    }

    public static FragmentActivity getActivity(ClickOnceSpan instance) {
        return instance.activity;
    }

    public static Handler getHandler(ClickOnceSpan instance) {
        return instance.handler;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Clears both message types, so no subclass callback runs after the activity is destroyed.
        activity.getLifecycle().removeObserver(this);
        handler.removeMessages(MSG_VIEW_CLICK);
        handler.removeMessages(MSG_SPAN_CLICK);
    }

    /**
     * Always the same span instance, so attaching it to several texts shares one handler and one
     * pending-click check.
     */
    public final ClickableSpan getClickSpan() {
        return clickSpan;
    }

    public abstract void onViewClick();

    public abstract void onSpanClick();

    @Override
    @SensorsDataInstrumented
    public final void onClick(View v) {
        // A queued span click suppresses the view click. Otherwise the view click is queued, even
        // if another view click is already pending.
        if (!handler.hasMessages(MSG_SPAN_CLICK)) {
            handler.sendEmptyMessage(MSG_VIEW_CLICK);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
