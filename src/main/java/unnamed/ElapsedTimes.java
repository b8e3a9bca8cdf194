/*
 * Measures elapsed time on SystemClock's elapsed-realtime nanosecond clock; for example, a
 * 2,500,000 ns difference gives 2.5 ms.
 */
package unnamed;

import android.os.SystemClock;

public abstract class ElapsedTimes {
  public static final double NANO_TO_MILLI = 1.0 / Math.pow(10, 6);

  public static long nowNanos() {
    return SystemClock.elapsedRealtimeNanos();
  }

  public static double elapsedMillisSince(long startNanos) {
    return (nowNanos() - startNanos) * NANO_TO_MILLI;
  }
}
