/*
 * Writes Android debug and error log lines, but only while the shared static enabled flag is true,
 * prefixing each message with the caller's file, line number and method.
 */
package unnamed;

import android.util.Log;

public abstract class DebugLog {

    public static boolean enabled = false;

    public static void debug(String tag, String message) {
        if(enabled) {
            // Frame 3 is taken as the caller; calling through another wrapper shifts which frame
            // is reported.
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            String prefix = caller.getFileName() + "(" + caller.getLineNumber() + ") " + caller.getMethodName();
            Log.d(tag, prefix + ": " + message);
        }
    }

    public static void error(String tag, String message) {
        if(enabled) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            String prefix = caller.getFileName() + "(" + caller.getLineNumber() + ") " + caller.getMethodName();
            Log.e(tag, prefix + ": " + message);
        }
    }
}
