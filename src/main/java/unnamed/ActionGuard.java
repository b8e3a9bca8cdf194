/*
 * Answers, before an action runs, whether it must be dropped for lack of network, by asking
 * NetworkUtils. It is a stateless singleton reached through instance.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.huawei.chaspark.R;

/**
 * Guards user actions that need the network: an action started while offline is intercepted.
 */
public final class ActionGuard {
    public static final ActionGuard instance = new ActionGuard();

    private ActionGuard() {
    }

    /**
     * True when the action must be dropped because no network is available; with showTip a toast
     * tells the user to check the network settings.
     */
    public boolean shouldIntercept(Context context, boolean showTip) {
        if (NetworkUtils.isNetworkAvailable()) {
            return false;
        }
        // A null context still intercepts, just without the toast.
        if (showTip && context != null) {
            Toast.makeText(context, R.string.common_check_network_settings, Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
