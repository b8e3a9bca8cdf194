/*
 * Resolves the process name once and caches it in a volatile static field:
 * Application.getProcessName on Android P and later, otherwise the first entry of
 * /proc/self/cmdline, and, in the Context overload, the running-process list as a last resort.
 * isMainProcess compares that name with the application's declared process name, and
 * isPersistenceEnabled reuses that check. getMetaData stands apart and reads the manifest
 * meta-data through the package manager.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Process facts for the analytics SDK: the current process name, whether it is the app's main
 * process, and the application's manifest meta-data.
 */
public final class ProcessUtils {
    /**
     * Null until the first lookup; both getCurrentProcessName methods write it.
     */
    private static volatile String processName;

    private ProcessUtils() {
    }

    public static String getCurrentProcessName() {
        // Read once into a local, so the check and the return see the same value even if another
        // thread writes the field in between.
        String name = processName;
        if (name != null) {
            return name;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name)) {
            name = readCmdline();
        }
        // Stored as "" rather than null, so a failed lookup is not repeated: later calls to this
        // method return "" at once.
        if (name == null) {
            name = "";
        }
        processName = name;
        return name;
    }

    public static String getCurrentProcessName(Context context) {
        String name = getCurrentProcessName();
        // The running-process fallback runs only when the cheaper lookups gave an empty name and a
        // context is at hand; every such call queries ActivityManager again until a match is found
        // and cached.
        if (!TextUtils.isEmpty(name) || context == null) {
            return name;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return name;
        }
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        if (infos != null) {
            // Matched by pid; if this process is not in the list, the empty name from above is
            // returned and nothing is cached.
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) {
                    processName = info.processName;
                    return info.processName;
                }
            }
        }
        return name;
    }

    /**
     * The main process is the one named as the application's process (its package name unless the
     * manifest says otherwise).
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo appInfo = context.getApplicationInfo();
        // ApplicationInfo.processName is the package name unless the manifest sets
        // android:process. An unresolved, empty current name never equals it, so an unknown
        // process counts as not main.
        String mainName = appInfo != null && !TextUtils.isEmpty(appInfo.processName)
                ? appInfo.processName : context.getPackageName();
        return TextUtils.equals(mainName, getCurrentProcessName(context));
    }

    /**
     * Shared preferences are not safe across processes, so only the main process writes them.
     */
    public static boolean isPersistenceEnabled(Context context) {
        return isMainProcess(context);
    }

    /**
     * The application's meta-data from the manifest; an empty bundle when there is none.
     */
    public static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A NameNotFoundException is logged and, like null metaData, leads to a new empty
            // bundle, so this method never returns null.
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.errorThrowable("ProcessUtils", e);
        }
        return new Bundle();
    }

    private static String readCmdline() {
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            // At most 256 bytes are read in one call, so a longer name is cut at that length.
            byte[] buf = new byte[256];
            int len = in.read(buf);
            int end = 0;
            // cmdline holds NUL-separated arguments, and the name is the bytes before the first
            // NUL; if read returned -1, len is negative and the loop never runs.
            while (end < len && buf[end] != 0) {
                end++;
            }
            // Example: the bytes "com.example.app:push" followed by a NUL give end 20 and that
            // name; an empty file gives end 0 and null.
            return end > 0 ? new String(buf, 0, end, StandardCharsets.UTF_8).trim() : null;
        } catch (IOException e) {
            // A file that can't be read counts like an empty one and returns null, so the caller
            // falls back to "".
            return null;
        }
    }
}
