/*
 * Filters clicks by time elapsed since boot, which wall-clock changes do not affect, before
 * calling the subclass.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes a click on only when the previous accepted click is at least the
 * interval in the past, so quick repeated taps act once.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    public static final long DEFAULT_INTERVAL = 500L;

    public final long interval;
    /**
     * Zero means no click has been accepted yet.
     */
    public long lastClickTime;

    public DebouncedClickListener() {
        this(DEFAULT_INTERVAL);
    }

    public DebouncedClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Only accepted clicks move lastClickTime: with 500 ms, taps at 1000, 1300 and 1500 ms act
        // at 1000 and 1500.
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return;
        }
        lastClickTime = now;
        onDebouncedClick(v);
    }

    public abstract void onDebouncedClick(View view);
}
