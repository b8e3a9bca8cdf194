/*
 * Connects a web page's login request to HWLoginActivity and back. login stores the callback,
 * registers with the activity's result registry if that is not yet done, and launches the page.
 * onResult reads the code and calls the callback. Only one callback is kept, so a second login
 * before the first returns replaces it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.huawei.chaspark.login.huawei.HWLoginActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Native sign-in for a web page: opens the HUAWEI ID login page and hands the authorization code
 * it returns to the page's callback (an empty code when the user left without signing in).
 */
public final class NativeLoginHelper {
    private ActivityResultLauncher<Intent> launcher;
    private Function1<String, Unit> callback;

    /**
     * Registers for the login page's result. The registry is used directly, so this works at any
     * point of the activity's lifecycle; {@link #release()} unregisters.
     */
    public void bind(ComponentActivity activity) {
        // identityHashCode in the key gives each helper instance its own registry entry.
        launcher = activity.getActivityResultRegistry().register(
                "NativeLoginHelper#" + System.identityHashCode(this),
                new ActivityResultContracts.StartActivityForResult(), this::onResult);
    }

    public void login(Activity activity, Function1<String, Unit> callback) {
        this.callback = callback;
        // Only a ComponentActivity has a result registry. With any other activity and no earlier
        // bind, nothing is launched and the callback is never called.
        if (launcher == null && activity instanceof ComponentActivity) {
            bind((ComponentActivity) activity);
        }
        if (launcher != null) {
            launcher.launch(new Intent(activity, HWLoginActivity.class));
        }
    }

    public void release() {
        if (launcher != null) {
            launcher.unregister();
            launcher = null;
        }
        callback = null;
    }

    private void onResult(ActivityResult result) {
        Intent data = result.getData();
        String code = result.getResultCode() == Activity.RESULT_OK && data != null
                ? data.getStringExtra("authorize_code") : null;
        if (callback != null) {
            // Null becomes an empty string, so the callback always receives a non-null string.
            callback.invoke(code != null ? code : "");
        }
    }
}
