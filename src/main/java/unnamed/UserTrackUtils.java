/*
 * Gets the analytics SDK instance from the application context and, when one exists, sets the user
 * id on it or enables it.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.chaspark.SparkApplication;
import com.huawei.clouds.koocdp.sdk.KoocdpAPI;

/**
 * Ties the analytics SDK to the signed-in user and starts collecting events.
 */
public final class UserTrackUtils {
    private UserTrackUtils() {
    }

    private static KoocdpAPI api() {
        // Null when the application context is not yet available, and both methods then do nothing
        // with the SDK.
        return SparkApplication.getAppContext() == null ? null : KoocdpAPI.getInstance(SparkApplication.getAppContext());
    }

    public static void setUserId(String userId) {
        KoocdpAPI api = api();
        // An empty or null id is ignored rather than sent.
        if (api != null && !TextUtils.isEmpty(userId)) {
            api.identify(userId);
        }
    }

    public static void start() {
        KoocdpAPI api = api();
        if (api == null) {
            Logger.info("UserTrackUtils", "analytics not configured");
            return;
        }
        // Collection starts only here; setUserId alone does not enable the SDK.
        api.enableSDK();
    }
}
