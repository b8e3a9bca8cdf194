/*
 * Answers checks about the share-target app and about this app. For the target it reports whether
 * its package is installed and new enough, and whether an intent carries a given token. For this
 * app it gives the name, signature hash and version code. The version check compares against the
 * shared threshold in WeLinkConfig, and both version reads fall back when the package lookup
 * fails.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * What the WeLink auth API needs to know about the WeLink app and about this app.
 */
public final class WelinkAppUtils {
    public static final int WELINK_NOT_INSTALLED = 1;

    private static final String WELINK_PACKAGE = "com.huawei.works";

    private static final String TOKEN_KEY = "_wlapi_token_key";

    private WelinkAppUtils() {
    }

    public static String getWelinkPackageName() {
        return WELINK_PACKAGE;
    }

    /**
     * 0 when WeLink is installed, else {@link #WELINK_NOT_INSTALLED}.
     */
    public static int checkWelinkInstalled(Context context) {
        return WeLinkHelper.getInstance(context).isWeLinkInstalled() ? 0 : WELINK_NOT_INSTALLED;
    }

    /**
     * Whether the installed WeLink is at least the version the auth API needs.
     */
    public static boolean isApiSupported(Context context) {
        try {
            // A missing package throws NameNotFoundException, so an uninstalled target reports
            // unsupported instead of failing.
            return context.getPackageManager().getPackageInfo(WELINK_PACKAGE, 0).getLongVersionCode()
                    >= WeLinkConfig.supportVersion;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * WeLink marks the intents it sends with the token of the sending part.
     */
    public static boolean isIntentFrom(Intent intent, String token) {
        // Matches only when the extra stored under TOKEN_KEY equals the token exactly; an intent
        // without that extra yields null and does not match.
        return intent != null && token.equals(intent.getStringExtra(TOKEN_KEY));
    }

    public static String getSignature(Context context) {
        return SdkUtils.getSignatureHash(context, context.getPackageName());
    }

    public static String getAppName(Context context) {
        return WeLinkHelper.getAppName(context);
    }

    public static long getAppVersionCode(Context context) {
        try {
            // Falls back to 0 if the lookup of this app's own package fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
