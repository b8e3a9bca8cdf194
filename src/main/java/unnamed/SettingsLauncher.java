/*
 * Builds an application-details settings intent whose data URI is the "package" scheme with this
 * app's package name. It starts that intent from the fragment for a result.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

/**
 * Opens the system settings page of this app.
 */
public final class SettingsLauncher {
    private SettingsLauncher() {
    }

    /**
     * The fragment gets requestCode back in onActivityResult when the user returns.
     */
    public static void openAppSettings(Fragment fragment, int requestCode) {
        // requireContext throws when the fragment is not attached, so call this only while it is
        // attached.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", fragment.requireContext().getPackageName(), null));
        fragment.startActivityForResult(intent, requestCode);
    }
}
