/*
 * Reads app and device facts: versionName from the PackageManager through the application context,
 * model and brand from Build, and HarmonyOS by reflection. Each method returns a plain value
 * instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.huawei.chaspark.SparkApplication;

import java.lang.reflect.Method;

/**
 * The installed app's version and the device's model, brand and system.
 */
public final class AppVersion {
    private static final String TAG = "AppVersion";

    private AppVersion() {
    }

    /**
     * versionName of the installed package, or "" when the package can't be read.
     */
    public static String getVersionName() {
        Context context = SparkApplication.getAppContext();
        // Before the application context exists no package can be read, so "" is returned, as for
        // a missing package.
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warnFormat(TAG, "package %s not found", context.getPackageName());
            return "";
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    /**
     * True on HarmonyOS, which reports the brand "harmony" through com.huawei.system.BuildEx.
     */
    public static boolean isHarmonyOs() {
        // BuildEx is looked up by name so the call also runs where the class is absent; any
        // reflective or runtime failure gives false.
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrand = buildEx.getMethod("getOsBrand");
            // getOsBrand is called as a static method, so the receiver passed is ignored; a null
            // result becomes "null" and fails the comparison.
            return "harmony".equalsIgnoreCase(String.valueOf(getOsBrand.invoke(buildEx)));
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }
}
