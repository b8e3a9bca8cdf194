/*
 * Keeps one TimestampAdjuster per int key, created on first request and reused until clear drops
 * them all.
 */
package unnamed;

import android.util.SparseArray;
import androidx.media3.common.util.TimestampAdjuster;

public final class SparseObjectCache {
    public final SparseArray timers = new SparseArray();

    public void clear() {
        timers.clear();
    }

    public TimestampAdjuster getOrCreate(int timestampRollOverTime) {
        TimestampAdjuster timer = (TimestampAdjuster) timers.get(timestampRollOverTime);
        if (timer == null) {
            // Every new adjuster gets the same constant argument; later calls with this key return
            // this instance.
            timer = new TimestampAdjuster(9223372036854775806L);
            timers.put(timestampRollOverTime, timer);
        }

        return timer;
    }
}
