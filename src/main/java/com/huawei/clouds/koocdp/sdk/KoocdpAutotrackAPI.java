package com.huawei.clouds.koocdp.sdk;

import android.app.Activity;
import android.content.Context;

public class KoocdpAutotrackAPI {
    /**
     * Throws NullPointerException if the automatic tracker module failed to load.
     */
    private static AutomaticTracker getAutomaticTracker(Activity activity) {
        Context applicationContext = activity.getApplicationContext();
        ExtendModuleManager extendModuleManager = ExtendModuleManager.getInstance(applicationContext);
        ExtendModule automaticTracker = extendModuleManager.getAutomaticTracker();
        return (AutomaticTracker) automaticTracker;
    }

    /**
     * Uses the exact context passed as the config key, so pass the same context each time to get
     * the same settings.
     */
    public static AutotrackConfig autotrackConfig(Context context){
        return AutotrackConfig.getInstance(context);
    }

    /**
     * 使用 $AppViewScreen 记录 Activity
     *
     * @param activity Activity
     */
    public static void trackViewScreen(Activity activity) {
        AutomaticTracker automaticTracker = getAutomaticTracker(activity);
        // Tracks only when isIgnoredPageView returns false, which matches the check the
        // lifecycle callbacks make.
        if (!automaticTracker.isIgnoredPageView(activity)) {
            automaticTracker.trackPageView(activity, null);
        }
    }

}
