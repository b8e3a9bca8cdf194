/*
 * Wraps android.util.Log so each tag carries a fixed prefix. Error and info messages go to Logcat,
 * while logDebug discards its input.
 */
package unnamed;

import android.util.Log;

public abstract class SecurityLogger {
    public static String buildTag(String tag) {
        return "SecurityComp10300302: " + tag;
    }

    public static void logDebug(String tag, String msg) {
        // Debug output is intentionally a no-op.
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        Log.e(buildTag(tag), msg, throwable);
    }

    public static void logErrorMessage(String tag, String msg) {
        Log.e(buildTag(tag), msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(buildTag(tag), msg);
    }
}
