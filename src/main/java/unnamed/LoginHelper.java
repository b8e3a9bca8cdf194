/*
 * Gets an authorization code through the HMS account sign-in screen. init registers an
 * activity-result launcher, requestAuthCode stores the callback and launches the sign-in intent,
 * and onResult turns the returned intent into a code. Every path ends in deliver, which hands the
 * code to the most recent callback, or "" on any failure.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * HUAWEI ID sign-in for an authorization code: runs the HMS sign-in screen and hands back the
 * code, or an empty code when sign-in failed, was cancelled or HMS Core is not on the device.
 */
public final class LoginHelper {
    private static final String TAG = "LoginHelper";

    private ActivityResultLauncher<Intent> launcher;
    private Function1<String, Unit> callback;

    /** Must be called before the activity is started (from its creation). */
    public void init(ComponentActivity activity) {
        // registerForActivityResult must run before the activity reaches STARTED, which is why
        // registration is kept apart from requestAuthCode.
        launcher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::onResult);
    }

    public void requestAuthCode(Activity activity, Function1<String, Unit> callback) {
        // Each new request replaces the callback, so only the latest caller hears the result.
        this.callback = callback;
        AccountAuthParams params = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setAuthorizationCode()
                .createParams();
        Intent signInIntent = AccountAuthManager.getService(activity, params).getSignInIntent();
        // With no launcher (init not called), no intent, or no activity able to handle the intent,
        // "" is answered at once instead of launching.
        if (launcher == null || signInIntent == null
                || signInIntent.resolveActivity(activity.getPackageManager()) == null) {
            Logger.info(TAG, "HUAWEI ID sign-in is not available on this device");
            deliver("");
            return;
        }
        launcher.launch(signInIntent);
    }

    private void onResult(ActivityResult result) {
        Task<AuthAccount> task = AccountAuthManager.parseAuthResultFromIntent(result.getData());
        // A failed task or a null result counts as failure; the task's exception is logged and ""
        // is sent.
        AuthAccount account = task.isSuccessful() ? task.getResult() : null;
        if (account == null) {
            Logger.info(TAG, "HUAWEI ID sign-in failed: " + task.getException());
        }
        String code = account != null ? account.getAuthorizationCode() : null;
        // A null code from a successful account also becomes "", so the callback never receives
        // null.
        deliver(code != null ? code : "");
    }

    private void deliver(String code) {
        // Without a prior requestAuthCode the result is dropped.
        if (callback != null) {
            callback.invoke(code);
        }
    }
}
