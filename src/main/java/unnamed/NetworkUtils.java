/*
 * Static connectivity checks that fetch ConnectivityManager from the application context on each
 * call. They answer false whenever the context, the manager or the active network is missing.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.huawei.chaspark.SparkApplication;

/**
 * Connectivity checks against the application context.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * True when the device has an active network that offers internet access.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = connectivityManager();
        if (cm == null) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
        // NET_CAPABILITY_INTERNET means the network claims internet access, not that access has
        // been validated.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * Gives the same answer as isNetworkAvailable.
     */
    public static boolean isAvailable() {
        return isNetworkAvailable();
    }

    /**
     * True when the active network is connected (not only connecting).
     */
    public static boolean isConnected() {
        ConnectivityManager cm = connectivityManager();
        if (cm == null) {
            return false;
        }
        // Uses the older NetworkInfo API, so the two checks can differ: a connected network
        // without internet capability gives true here and false from isNetworkAvailable.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static ConnectivityManager connectivityManager() {
        Context context = SparkApplication.getAppContext();
        // Until the application context exists, every check answers false.
        if (context == null) {
            return null;
        }
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
