/*
 * Debounces clicks: onClick is final and forwards to onClicked only when at least MIN_INTERVAL_MS
 * has passed since the last forwarded click. Time is measured on the monotonic elapsedRealtime
 * clock.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores clicks following the previous accepted one within
 * MIN_INTERVAL_MS, so a repeated tap submits once.
 */
public abstract class BaseClickListener implements View.OnClickListener {
    public static final long MIN_INTERVAL_MS = 1000;

    private long lastClickTime;

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onClicked(view);
    }

    public abstract void onClicked(View view);
}
