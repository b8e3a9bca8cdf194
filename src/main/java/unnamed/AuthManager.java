/*
 * Runs WeLink sign-in through one shared instance. login checks the WeLink API, stores the
 * caller's callback and sends the request. processIntent later takes the stored callback and
 * reports the returned code, or an error, both to it and to the callback it was given. The API
 * object is made anew from the application context on every call.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.chaspark.SparkApplication;

/**
 * WeLink authorization through the WeLink auth API: login sends WeLink an authorization request,
 * and the intent WeLink sends back is handed to processIntent, which completes the pending login.
 */
public final class AuthManager {
    /**
     * Error codes: -1 when WeLink is not enabled or not ready, -2 when the request is not started,
     * -3 when no usable authorization comes back.
     */
    public static final int ERROR_NOT_INSTALLED = -1;

    public static final int ERROR_START_FAILED = -2;

    public static final int ERROR_NO_TOKEN = -3;

    private static final int MIN_WELINK_VERSION = 0;

    private static final AuthManager INSTANCE = new AuthManager();

    /**
     * The login waiting for WeLink's reply; a second login replaces it, and processIntent clears
     * it.
     */
    private AuthCallback pendingCallback;

    private AuthManager() {
    }

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    private static IntentHandler api() {
        return WeLinkAuthApiFactory.create(SparkApplication.getAppContext(), MIN_WELINK_VERSION);
    }

    /**
     * WeLink sign-in is offered only when the WeLink app is installed.
     */
    public boolean isWelinkEnabled() {
        return api().isEnabled();
    }

    /**
     * Sends WeLink an authorization request; the callback gets the authorization code once WeLink
     * returns.
     */
    public void login(AuthCallback callback) {
        IntentHandler api = api();
        if (!api.isEnabled() || !api.isReady()) {
            callback.onFailure(ERROR_NOT_INSTALLED, "WeLink is not installed");
            return;
        }
        WelinkAuthUtils.ClientAuthRequest request = new WelinkAuthUtils.ClientAuthRequest();
        request.clientId = SparkApplication.getAppContext().getPackageName();
        // Stored before the request is sent and dropped again if sending fails, so a failed start
        // is never completed later.
        pendingCallback = callback;
        if (api.resolvePriority(request) != 0) {
            pendingCallback = null;
            callback.onFailure(ERROR_START_FAILED, "WeLink cannot be opened");
        }
    }

    /**
     * Reads the authorization WeLink sent back: the given callback gets the response, the pending
     * login its code.
     */
    public void processIntent(Intent intent, AuthCallback callback) {
        AuthCallback pending = pendingCallback;
        // Cleared before handling, so processIntent answers each pending login at most once.
        pendingCallback = null;
        boolean handled = api().handleIntent(intent, response -> {
            WelinkAuthUtils.AuthResponse auth = (WelinkAuthUtils.AuthResponse) response;
            if (TextUtils.isEmpty(auth.code)) {
                // Both callbacks get ERROR_NO_TOKEN, with WeLink's own error text when it sent
                // one.
                fail(callback, pending, TextUtils.isEmpty(auth.errStr) ? "No authorization code from WeLink" : auth.errStr);
                return;
            }
            // The given callback gets the whole response; the pending login gets only the code
            // string.
            callback.onSuccess(auth);
            if (pending != null) {
                pending.onSuccess(auth.code);
            }
        });
        if (!handled) {
            fail(callback, pending, "Not an authorization result from WeLink");
        }
    }

    private static void fail(AuthCallback callback, AuthCallback pending, String msg) {
        callback.onFailure(ERROR_NO_TOKEN, msg);
        if (pending != null) {
            pending.onFailure(ERROR_NO_TOKEN, msg);
        }
    }
}
