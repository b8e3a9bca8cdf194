/*
 * Interface for reading the current and boot time, creating a looper-bound handler timer, and
 * resetting, with a shared DEFAULT instance.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import androidx.media3.common.util.SystemClock;

public interface TimeSource {
    long getNowMillis();
    MessageHandler createHandlerTimer(Looper looper, Handler.Callback callback);
    long getBootTimeMillis();
    void reset();
    TimeSource DEFAULT = new SystemClock();
}
