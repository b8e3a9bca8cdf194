package unnamed;

import android.util.Log;

public abstract class SecurityLogger {
    /**
     * Every tag gets the same fixed prefix.
     */
    public static String buildTag(String str) {
        return "SecurityComp10300302: " + str;
    }

    /**
     * Debug messages are always dropped; only info and error reach logcat.
     */
    public static void logDebug(String str, String str2) {
        // Debug output is intentionally a no-op.
    }

    public static void logError(String str, String str2, Throwable th) {
        Log.e(buildTag(str), str2, th);
    }

    public static void logErrorMessage(String str, String str2) {
        Log.e(buildTag(str), str2);
    }

    public static void logInfo(String str, String str2) {
        Log.i(buildTag(str), str2);
    }
}
