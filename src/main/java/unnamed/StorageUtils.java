/*
 * Reports storage as available when shared storage is mounted writable; otherwise it falls back to
 * checking the app's internal files directory.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

/**
 * Whether the app's storage can be written to.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    /**
     * True when the shared storage is mounted writable, or, without it, when the app's own files
     * directory is available.
     */
    public static boolean isStorageReady(Context context) {
        // MEDIA_MOUNTED means mounted with read and write access; read-only mounts report a
        // different state and fall through.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        // A null context counts as not ready.
        return context != null && context.getFilesDir() != null;
    }
}
