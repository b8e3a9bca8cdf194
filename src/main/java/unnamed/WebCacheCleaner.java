/*
 * Sizes and empties the internal and external cache directories with a recursive walk, then wipes
 * the web storage. getCacheSize sums file lengths into a readable string. clearCache deletes
 * everything inside each directory but keeps the directories themselves.
 */
package unnamed;

import android.content.Context;
import android.text.format.Formatter;
import android.webkit.WebStorage;

import java.io.File;

/**
 * Measures and clears the app's cache: the cache folders and the web view's stored data.
 */
public final class WebCacheCleaner {
    private WebCacheCleaner() {
    }

    private static File[] cacheDirs(Context context) {
        // The external cache directory can be null when external storage is unavailable; sizeOf
        // and deleteChildren both treat a null entry as empty.
        return new File[] {context.getCacheDir(), context.getExternalCacheDir()};
    }

    public static String getCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        return Formatter.formatFileSize(context, size);
    }

    public static void clearCache(Context context) {
        if (context == null) {
            return;
        }
        for (File dir : cacheDirs(context)) {
            deleteChildren(dir);
        }
        WebStorage.getInstance().deleteAllData();
    }

    private static long sizeOf(File file) {
        // Null or missing paths count as 0 bytes. A directory's size comes from summing its files,
        // because a directory's own length is not the size of its contents.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        // listFiles returns null for a plain file or an unreadable path, so there is nothing to
        // delete.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            // Runs after the recursive call because a directory is only removed once it is empty;
            // the result of delete is ignored, so a file that fails to delete is skipped silently.
            child.delete();
        }
    }
}
