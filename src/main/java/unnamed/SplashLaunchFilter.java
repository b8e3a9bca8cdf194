/*
 * Suppresses repeated splash launches for the same target. Each target URL, or home when none is
 * set, keeps its last accepted launch time in a shared static map. A launch within 3000 ms of that
 * time finishes the activity.
 */
package unnamed;

import com.huawei.chaspark.ui.main.SplashActivity;

import java.util.HashMap;

public final class SplashLaunchFilter {
    public static final SplashLaunchFilter INSTANCE = new SplashLaunchFilter();

    private static final long LAUNCH_INTERVAL = 3000L;
    public static final HashMap<String, Long> lastLaunchTimes = new HashMap<>();

    // Finishes the activity when the same target was launched within the interval.
    public static final void filter(SplashActivity activity) {
        String key;
        CharSequence targetUrl = activity.getTargetUrl();
        if (targetUrl == null || targetUrl.length() == 0) {
            key = "home";
        } else {
            key = activity.getTargetUrl();
        }

        // An unseen key defaults to -3000, so the elapsed time exceeds the interval and the first
        // launch for that key goes through.
        Object value = lastLaunchTimes.getOrDefault(key, (LAUNCH_INTERVAL * -1));

        long lastLaunchTime = (long)value;

        if (System.currentTimeMillis() - lastLaunchTime > LAUNCH_INTERVAL) {
            lastLaunchTimes.put(key, System.currentTimeMillis());
            Logger.info("SplashLaunchFlitter", "activity start");
        } else {
            Logger.info("SplashLaunchFlitter", "activity.finish");
            // A rejected launch does not update the stored time, so the window is always measured
            // from the last accepted launch.
            activity.finish();
        }
    }
}
