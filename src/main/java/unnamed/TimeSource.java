package unnamed;

import android.os.Handler;
import android.os.Looper;

public interface TimeSource {
    long getNowMillis();
    MessageHandler createHandlerTimer(Looper looper, Handler.Callback callback);
    long getBootTimeMillis();
    void reset();
    /**
     * Shared default instance; interface fields are implicitly public, static and final.
     */
    TimeSource DEFAULT = new DefaultTimeSource();
}
