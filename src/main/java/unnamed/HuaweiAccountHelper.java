/*
 * Runs the HUAWEI ID sign-in through an activity-result launcher. init registers the launcher
 * during creation, and signIn stores the caller's callback and launches the HMS sign-in intent.
 * onSignInResult then parses the returned intent and hands the authorization code to the stored
 * callback. isAvailable is a separate package check that callers can make first. Only one callback
 * is pending at a time, so a second signIn before a result replaces the first.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.huawei.chaspark.SparkApplication;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * HUAWEI ID sign-in for binding the account: starts HMS Core's sign-in screen asking for an
 * authorization code and hands the code to the caller. Without HMS Core on the device it is not
 * available.
 */
public final class HuaweiAccountHelper {
    private static final String TAG = "HuaweiAccountHelper";

    /** Package of HMS Core, which carries the HUAWEI ID sign-in. */
    private static final String HMS_CORE_PACKAGE = "com.huawei.hwid";

    private ActivityResultLauncher<Intent> launcher;
    private Function1<String, Unit> pendingCallback;

    /** Registers the sign-in result; must run while the activity is being created. */
    public void init(ComponentActivity activity) {
        launcher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::onSignInResult);
    }

    /**
     * True only when an app context exists and the package manager knows the HMS Core package. A
     * missing package throws NameNotFoundException, which is read here as unavailable.
     */
    public static boolean isAvailable() {
        Context context = SparkApplication.getAppContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(HMS_CORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the sign-in; on success the callback gets the authorization code. */
    public void signIn(ComponentActivity activity, Function1<String, Unit> callback) {
        // Without init there is no launcher, so the call is only logged and the callback is never
        // invoked.
        if (launcher == null) {
            Logger.info(TAG, "signIn before init");
            return;
        }
        pendingCallback = callback;
        // setAuthorizationCode asks the sign-in to return an authorization code rather than
        // account data alone.
        AccountAuthParams params = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setAuthorizationCode()
                .createParams();
        launcher.launch(AccountAuthManager.getService(activity, params).getSignInIntent());
    }

    private void onSignInResult(ActivityResult result) {
        // The callback is taken and cleared first. Each result is therefore delivered at most
        // once, and a later result without a new signIn reaches no one.
        Function1<String, Unit> callback = pendingCallback;
        pendingCallback = null;
        Task<AuthAccount> authTask = AccountAuthManager.parseAuthResultFromIntent(result.getData());
        // Failure, cancellation or a missing account only logs, and the callback is not called on
        // this path.
        if (authTask.isSuccessful() && authTask.getResult() != null) {
            if (callback != null) {
                callback.invoke(authTask.getResult().getAuthorizationCode());
            }
        } else {
            Exception e = authTask.getException();
            Logger.errorFormat(TAG, "signIn", e == null ? "sign-in failed" : e.getMessage());
        }
    }
}
