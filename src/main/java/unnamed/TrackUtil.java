/*
 * Gets the analytics SDK instance and points it at the current environment's analytics address. It
 * then identifies a signed-in user so that later events carry that id.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.clouds.koocdp.sdk.KoocdpAPI;

/**
 * Starts the Koocdp analytics SDK (configured by the manifest meta-data, posting to the current
 * environment's analytics host) and ties it to the signed-in user.
 */
public final class TrackUtil {
    private static final String TAG = "TrackUtil";

    private TrackUtil() {
    }

    public static void init(Context context) {
        KoocdpAPI api = KoocdpAPI.getInstance(context);
        // A null instance means the SDK is not set up; nothing else runs then.
        if (api == null) {
            Logger.info(TAG, "analytics not configured");
            return;
        }
        api.getConfig().setServerUrl(EnvManager.currentConfig().getAnalyticsUrl());
        if (LoginManager.getInstance().getUserIsLogin()) {
            String userId = LoginManager.getInstance().getUserId();
            // An empty id is never passed to identify.
            if (!TextUtils.isEmpty(userId)) {
                api.identify(userId);
            }
        }
    }
}
