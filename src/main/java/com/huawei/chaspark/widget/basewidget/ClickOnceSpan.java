/*
 * Lets a text view tell a tap on its clickable span from a tap on the view itself. The span's
 * onClick posts message 2, and the view's onClick posts message 1 only while no message 2 is
 * waiting, so when the span click arrives first, only onSpanClicked runs. Both messages are
 * handled on the main looper, which calls the subclass callbacks. The instance observes the
 * activity's lifecycle; on destroy it unregisters and drops any pending messages.
 */
package com.huawei.chaspark.widget.basewidget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.chaspark.R;

/**
 * Click handler for a text view holding a clickable span: a pending span click suppresses the view's own click.
 */
public abstract class ClickOnceSpan implements View.OnClickListener, DefaultLifecycleObserver {
    public final FragmentActivity activity;
    /**
     * Messages are handled later on the main thread, which leaves time for a span message to be
     * queued before the view click checks for it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onViewClicked();
                    break;
                case 2:
                    onSpanClicked();
                    break;
                default:
                    break;
            }
        }
    };

    public final ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            handler.sendEmptyMessage(2);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Span text is drawn in the primary color without an underline.
            ds.setColor(activity.getColor(R.color.colorPrimary));
            ds.setUnderlineText(false);
        }
    };

    public ClickOnceSpan(@NonNull FragmentActivity activity) {
        this.activity = activity;
        activity.getLifecycle().addObserver(this);
    }

    @NonNull
    public final ClickableSpan getClickableSpan() {
        return clickableSpan;
    }

    @Override
    public final void onClick(View v) {
        // A pending span message suppresses this view click.
        if (!handler.hasMessages(2)) {
            handler.sendEmptyMessage(1);
        }
    }

    public abstract void onViewClicked();

    public abstract void onSpanClicked();

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        activity.getLifecycle().removeObserver(this);
        // Removing both message kinds stops callbacks after the activity is destroyed.
        handler.removeMessages(1);
        handler.removeMessages(2);
    }
}
