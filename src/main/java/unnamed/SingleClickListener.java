/*
 * Drops clicks that come too soon after the last accepted one.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that passes on a click only when the previous one on it was at least
 * MIN_INTERVAL_MS earlier, so a quick double tap acts once.
 */
public abstract class SingleClickListener implements View.OnClickListener {
    public static final long MIN_INTERVAL_MS = 500;

    private long lastClickTime;

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // The gap is measured from the last accepted click, because dropped clicks do not update
        // lastClickTime. For example, taps at 1000, 1300 and 1600 ms: 1000 passes, 1300 is dropped
        // (300 < 500), and 1600 passes (600). One instance shared by several views throttles them
        // all together.
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onSingleClick(view);
    }

    public abstract void onSingleClick(View view);
}
