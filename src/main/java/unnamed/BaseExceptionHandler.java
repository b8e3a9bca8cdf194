/*
 * Runs subclass exception hooks behind a guard, so a failure inside a hook is logged and swallowed
 * rather than thrown. handleException serves handled errors and dispatchUncaughtException serves a
 * thread's uncaught ones; each logs first, then calls its abstract hook.
 */
package unnamed;

public abstract class BaseExceptionHandler {

    public static final String TAG;

    static {
        TAG = "ExceptionHandler";
    }

    public abstract void onException(Throwable throwable);

    public abstract void onUncaughtException(Thread thread, Throwable throwable);

    public final void handleException(Throwable throwable) {

        Log2.info(TAG, "bandageExceptionHappened ");

        // Catching Throwable here keeps the reporting path itself from throwing.
        try {

            onException(throwable);

        } catch (Throwable t) {

            Log2.error(TAG, "bandageExceptionHappened");

        }
    }

    public final void dispatchUncaughtException(Thread thread, Throwable throwable) {

        Log2.info(TAG, "uncaughtExceptionHappened ");

        try {

            onUncaughtException(thread, throwable);

        } catch (Throwable t) {

            Log2.error(TAG, "uncaughtExceptionHappened");

        }
    }
}
