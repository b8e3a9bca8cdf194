package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.chaspark.SparkApplication;

/**
 * WeLink authorization: login asks the WeLink app for an access token, and the intent WeLink sends
 * back is handed to processIntent, which completes the pending login.
 */
public final class AuthManager {
    public static final int ERROR_NOT_INSTALLED = -1;

    public static final int ERROR_START_FAILED = -2;

    public static final int ERROR_NO_TOKEN = -3;

    private static final String WELINK_PACKAGE = "com.huawei.works";

    private static final AuthManager INSTANCE = new AuthManager();

    private AuthCallback pendingCallback;

    private AuthManager() {
    }

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    /**
     * WeLink sign-in is offered only when the WeLink app is installed.
     */
    public boolean isWelinkEnabled() {
        return WeLinkHelper.getInstance(SparkApplication.getAppContext()).isWeLinkInstalled();
    }

    /**
     * Opens WeLink for authorization; the callback gets the access token once WeLink returns.
     */
    public void login(AuthCallback callback) {
        if (!isWelinkEnabled()) {
            callback.onFailure(ERROR_NOT_INSTALLED, "WeLink is not installed");
            return;
        }
        Context context = SparkApplication.getAppContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WELINK_PACKAGE);
        if (intent == null) {
            callback.onFailure(ERROR_START_FAILED, "WeLink cannot be opened");
            return;
        }
        intent.putExtra("we_return_package_name", context.getPackageName());
        intent.putExtra("we_return_app_name", WeLinkHelper.getAppName(context));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pendingCallback = callback;
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            pendingCallback = null;
            callback.onFailure(ERROR_START_FAILED, e.getMessage());
        }
    }

    /**
     * Reads the access token WeLink sent back; both the given callback and the pending login get
     * the result.
     */
    public void processIntent(Intent intent, AuthCallback callback) {
        AuthCallback pending = pendingCallback;
        pendingCallback = null;
        String token = intent == null ? null : intent.getStringExtra("access_token");
        if (TextUtils.isEmpty(token)) {
            String msg = "No access token from WeLink";
            callback.onFailure(ERROR_NO_TOKEN, msg);
            if (pending != null) {
                pending.onFailure(ERROR_NO_TOKEN, msg);
            }
            return;
        }
        callback.onSuccess(token);
        if (pending != null) {
            pending.onSuccess(token);
        }
    }
}
