/*
 * Keeps start times in a concurrent map keyed by name, so starts and ends may come from different
 * threads.
 */
package unnamed;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Named start-up timers: TimerStart marks the start of a section, TimerEnd logs how long it took.
 */
public final class TraceTimer {
    private static final String TAG = "TraceTimer";
    private static final ConcurrentHashMap<String, Long> START_TIMES = new ConcurrentHashMap<>();

    private TraceTimer() {
    }

    public static void TimerStart(String name) {
        // Starting a name again overwrites its earlier start.
        START_TIMES.put(name, SystemClock.elapsedRealtime());
    }

    /**
     * Logs the milliseconds since TimerStart with the same name; a name never started is ignored.
     */
    public static void TimerEnd(String name) {
        // remove means each start is logged at most once; a second TimerEnd for the same name
        // finds nothing and returns.
        Long start = START_TIMES.remove(name);
        if (start == null) {
            return;
        }
        Logger.info(TAG, name + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
    }
}
