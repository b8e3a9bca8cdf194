/*
 * Handler-like messaging contract tied to a Looper: it obtains Task messages by code and
 * arguments, sends, schedules or posts them, and removes or queries pending ones by code or token.
 */
package unnamed;

import android.os.Looper;

public interface MessageHandler {
    Task obtainEmptyMessage(int what);

    Task obtainMessage(int what, int arg1, int arg2, Object obj);

    Task obtainMessage(int what, int arg1, int arg2);

    Task obtainMessage(int what, Object obj);

    void removeMessages(int what);

    void removeCallbacks(Object token);

    boolean hasEvents(int what);

    boolean hasMessages(int what);

    boolean sendMessage(Task task);

    boolean sendEmptyMessageAt(int what, long uptimeMillis);

    boolean post(Runnable task);

    Looper getLooper();

    /**
     * Task is the message type that the obtain methods return and sendMessage accepts, and it
     * exposes only a run method.
     */
    public interface Task {
        public void run();
    }
}
