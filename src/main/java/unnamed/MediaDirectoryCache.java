/*
 * Caches directory paths per media type in a static map: 1 for pictures, 2 for movies, 3 for
 * music. Lookups fill the map lazily on a miss, and each type falls back to the app cache
 * directory when its external directory is unavailable.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

public abstract class MediaDirectoryCache {
    public static final HashMap<Integer, String> directoryPaths = new HashMap();

    /**
     * Emptying the map makes the next lookup resolve paths again.
     */
    public static void clearCache() {
        directoryPaths.clear();
    }

    public static String getDirectoryPath(Context context, int type) {
        String path = (String) directoryPaths.get(type);
        if (path == null) {
            initDirectories(context);
            path = (String) directoryPaths.get(type);
        }
        return path;
    }

    public static void initDirectories(Context context) {
        // Nothing is stored while storage is not ready, so later lookups try again.
        if (StorageUtils.isStorageReady(context)) {
            File dir;
            String dirPath;
            HashMap<Integer, String> hashMap = directoryPaths;
            if (((String) hashMap.get(1)) == null) {
                dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // Example: a null or missing external pictures directory stores getCacheDir's path
                // under key 1.
                if (dir == null || !dir.exists()) {
                    dirPath = context.getCacheDir().getPath();
                } else {
                    dirPath = dir.getPath();
                }
                hashMap.put(1, dirPath);
            }
            if (((String) hashMap.get(2)) == null) {
                dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                if (dir == null || !dir.exists()) {
                    dirPath = context.getCacheDir().getPath();
                } else {
                    dirPath = dir.getPath();
                }
                hashMap.put(2, dirPath);
            }
            if (((String) hashMap.get(3)) == null) {
                dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                if (dir == null || !dir.exists()) {
                    dirPath = context.getCacheDir().getPath();
                } else {
                    dirPath = dir.getPath();
                }
                hashMap.put(3, dirPath);
            }
        }
    }
}
