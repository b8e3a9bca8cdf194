/*
 * Stateless static helper for one-off timing marks.
 */
package unnamed;

import android.os.SystemClock;
import android.os.Trace;

/**
 * Marks named points of the start-up and page-load path: each mark goes to the system trace as an
 * instant section and to the log with the milliseconds since the process started.
 */
public final class TraceMarker {
    private static final String TAG = "TraceMarker";

    private TraceMarker() {
    }

    public static void mark(String name) {
        Trace.beginSection(name);
        Trace.endSection();
        // Both times come from the elapsed-realtime clock, so wall-clock changes do not affect the
        // difference.
        Logger.info(TAG, name + " at " + (SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime()) + " ms");
    }
}
