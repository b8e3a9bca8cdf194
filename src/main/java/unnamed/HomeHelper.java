/*
 * Wraps one activity-result registration. attach registers it, callers launch intents through
 * getLauncher, and onResult forwards a returned code to the login callback that was last set.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The main screen's launcher for pages that answer with a result, such as the native login: a
 * result with a "code" extra goes to the login callback that the web page registered.
 */
public final class HomeHelper {
    private ActivityResultLauncher<Intent> launcher;
    private Function1<String, Unit> loginCallback;

    /**
     * An activity-result registration must happen before the activity reaches STARTED, so call
     * this while the activity is being created. getLauncher returns null until then.
     */
    public void attach(ComponentActivity activity) {
        launcher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::onResult);
    }

    public ActivityResultLauncher<Intent> getLauncher() {
        return launcher;
    }

    public void setLoginCallback(Function1<String, Unit> callback) {
        this.loginCallback = callback;
    }

    /**
     * Cancelled results, results without data, and data without a "code" string are all dropped
     * silently. The callback is kept for later results.
     */
    private void onResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() != Activity.RESULT_OK || data == null) {
            return;
        }
        String code = data.getStringExtra("code");
        if (code != null && loginCallback != null) {
            loginCallback.invoke(code);
        }
    }
}
