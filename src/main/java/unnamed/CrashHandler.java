/*
 * Installs itself once as the default handler for uncaught exceptions, keeping whatever handler
 * was there, and on each crash logs and then delegates to that earlier handler.
 */
package unnamed;

/**
 * Writes an uncaught exception to the app log, then hands it to the handler that was installed
 * before, so the process still ends the way the platform ends it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    private Thread.UncaughtExceptionHandler previousHandler;

    public void registerExceptionHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second call, or any CrashHandler already installed, is ignored; otherwise this handler
        // could become its own previous handler and call itself.
        if (current instanceof CrashHandler) {
            return;
        }
        previousHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.errorWithThrowable(TAG, "uncaught exception in thread " + thread.getName(), throwable);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
