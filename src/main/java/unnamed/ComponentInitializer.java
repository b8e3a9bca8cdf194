/*
 * Creates the network monitor singleton once at startup so it follows connection changes from then
 * on.
 */
package unnamed;

import android.content.Context;

/**
 * Starts the long-lived app components that listen to the system from the first screen on: the
 * network monitor that tells its listeners when the connection type changes.
 */
public final class ComponentInitializer {
    private ComponentInitializer() {
    }

    public static void init(Context context) {
        // The application context is used when available, otherwise the given one; the returned
        // instance is not kept.
        NetworkMonitor.getInstance(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
