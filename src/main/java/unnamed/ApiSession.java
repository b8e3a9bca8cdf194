/*
 * Decides whether a video may start on its own. Each call reads the stored auto-play mode fresh,
 * and for the Wi-Fi-only mode it also checks the active network for a Wi-Fi transport.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * Answers whether the next video may start by itself, from the auto-play mode the user chose in
 * the settings (0 off, 1 Wi-Fi only, 2 Wi-Fi and mobile networks) and the current connection.
 */
public class ApiSession {
    private final Context context;
    private final AutoPlaySettings settings;

    public ApiSession(Context context) {
        // The application context is kept so the session does not hold an activity; the given
        // context is used only when there is no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.settings = new AutoPlaySettings(this.context);
    }

    public boolean isAutoPlayEnabled() {
        int mode = settings.getMode();
        if (mode == 2) {
            return true;
        }
        // Mode 1 away from Wi-Fi gives false, and so do mode 0 and every other value.
        return mode == 1 && isOnWifi();
    }

    private boolean isOnWifi() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
