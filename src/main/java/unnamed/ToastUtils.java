/*
 * Shows toasts from a string or a string resource, in short or long form, plus fixed messages for
 * a network error and for a missing network.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.huawei.chaspark.R;

public abstract class ToastUtils {
    public static void showToastRes(Context context, final int res) {
        Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context,  final String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context,  final String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showErrorToast(Context context) {
        Toast.makeText(context, R.string.common_network_error_try_later, Toast.LENGTH_SHORT).show();
    }

    public static void showNetworkHint(Context context) {
        // Only the check-settings hint can appear here, and only when
        // NetworkUtils.isNetworkAvailable returns false; otherwise nothing is shown.
        boolean available = NetworkUtils.isNetworkAvailable();
        if (!available) {
            Toast.makeText(context, R.string.common_check_network_settings, Toast.LENGTH_SHORT).show();
        }
    }
}
