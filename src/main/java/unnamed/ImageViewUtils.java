/*
 * Static helpers that size views to the screen, report screen and package facts, and build the
 * user agent. Display metrics come from the app context, or from the system resources when that
 * context is not set yet. setHeightForWidth is the shared step, and the banner, cover and video
 * methods only pick the ratio.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.chaspark.SparkApplication;

import java.lang.reflect.Method;

/**
 * Screen sizes, the sizing of banners, covers and video areas to the screen width, and device facts
 * (user agent, installed apps, EMUI level).
 */
public abstract class ImageViewUtils {
    /**
     * Banners are twice as wide as they are high.
     */
    public static final float BANNER_RATIO = 2f;
    /**
     * The 16:9 video area, about 1.778 units of width per unit of height.
     */
    public static final float VIDEO_RATIO = 16f / 9f;
    public static final String APP_NAME = "CHASPARK";

    public static DisplayMetrics getDisplayMetrics() {
        Context context = SparkApplication.getAppContext();
        // Resources.getSystem() describes the default display with system settings; it is used
        // only when no app context exists.
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeightDpi() {
        DisplayMetrics metrics = getDisplayMetrics();
        // Height in dp: 2340 pixels at density 3.0 gives 780.
        return metrics.heightPixels / metrics.density;
    }

    /**
     * The height follows the screen width, not the parent's width, minus the view's own horizontal
     * margins. No layout params means the view is not in a layout yet, so nothing changes.
     */
    public static void setHeightForWidth(View view, float ratio) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        int width = getScreenWidth();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            width -= margins.leftMargin + margins.rightMargin;
        }
        // A 1080-pixel screen with 16-pixel margins on both sides gives a width of 1048 and, at
        // the banner ratio 2, a height of 524. At 16/9 with no margins, 1080 / 1.778 rounds to
        // 608.
        params.height = Math.round(width / ratio);
        // setLayoutParams is needed to request a new layout; changing params.height alone does
        // not.
        view.setLayoutParams(params);
    }

    public static void resizeBanner(View banner) {
        setHeightForWidth(banner, BANNER_RATIO);
    }

    /**
     * adaptBannerSize, refreshBannerLayout, setupBanner and adjustView all do exactly what
     * resizeBanner does.
     */
    public static void adaptBannerSize(View banner) {
        resizeBanner(banner);
    }

    public static void refreshBannerLayout(View banner) {
        resizeBanner(banner);
    }

    public static void setupBanner(View banner) {
        resizeBanner(banner);
    }

    public static void adjustView(View banner) {
        resizeBanner(banner);
    }

    /**
     * Covers use the banner's 2:1 ratio.
     */
    public static void refreshSize(View cover) {
        setHeightForWidth(cover, BANNER_RATIO);
    }

    public static void resizeVideoLayout(View videoLayout) {
        setHeightForWidth(videoLayout, VIDEO_RATIO);
    }

    public static void reset(ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * The app scales text itself (TextSizeUtils), so the system font scale is not applied again.
     */
    public static void adjustConfiguration(Configuration configuration) {
        // Mutates the passed configuration in place, so it takes effect only where the caller
        // applies this configuration.
        configuration.fontScale = 1f;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty input answers false without asking the package manager.
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName() {
        Context context = SparkApplication.getAppContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Empty when there is no app context, no package info or no version name, in which
            // case the user agent ends in "CHASPARK/".
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getUserAgent() {
        String system = System.getProperty("http.agent");
        if (system == null || system.isEmpty()) {
            system = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }
        // Appends " CHASPARK/" and the version to the system agent, or to a built Mozilla-style
        // agent when http.agent is unset or empty.
        return system + " " + APP_NAME + "/" + getVersionName();
    }

    /**
     * True on Huawei and Honor devices, whose system (EMUI) styles the notification logo.
     */
    public static boolean isEnabled() {
        String manufacturer = Build.MANUFACTURER;
        // Compares the manufacturer string without regard to case, so any casing of the two names
        // counts.
        return "HUAWEI".equalsIgnoreCase(manufacturer) || "HONOR".equalsIgnoreCase(manufacturer);
    }

    /**
     * The EMUI API level from the system property, 0 when the device has none.
     */
    public static int getVersion() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method getInt = properties.getMethod("getInt", String.class, int.class);
            // SystemProperties is a hidden class reached by reflection. Any lookup, access or cast
            // failure, including a missing class, lands in the catch and gives 0.
            return (Integer) getInt.invoke(null, "ro.build.hw_emui_api_level", 0);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 0;
        }
    }
}
