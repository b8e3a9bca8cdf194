/*
 * Three independent groups of helpers: size formatting through BigDecimal; storage capacity
 * through StatFs, read on external storage when it is mounted and on the data directory otherwise;
 * and recursive deletion.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * File size formatting, storage capacity queries for the storage holding the app's downloads, and
 * recursive deletion.
 */
public final class FileUtils2 {
    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    private FileUtils2() {
    }

    /** Binary units with at most two decimals, e.g. 1536 gives "1.5KB". */
    public static String formatSize(long size) {
        // Uses the largest unit the size reaches. For example, 1536 gives "1.5KB" and 1048576
        // gives "1MB". A negative size prints as "0B".
        if (size >= GB) {
            return divide(size, GB) + "GB";
        } else if (size >= MB) {
            return divide(size, MB) + "MB";
        } else if (size >= KB) {
            return divide(size, KB) + "KB";
        } else {
            return Math.max(size, 0) + "B";
        }
    }

    private static String divide(long size, long unit) {
        // Rounds half up to two decimals, then stripTrailingZeros and toPlainString drop zeros
        // without scientific notation. For example, 10240 bytes gives 10.00, which strips to 1E+1
        // and prints as "10".
        return BigDecimal.valueOf(size)
                .divide(BigDecimal.valueOf(unit), 2, RoundingMode.HALF_UP)
                .stripTrailingZeros()
                .toPlainString();
    }

    private static File storageRoot() {
        // External storage is measured only while it is mounted. Otherwise the internal data
        // partition is measured.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory();
        }
        return Environment.getDataDirectory();
    }

    /** Total bytes of the storage, 0 when it cannot be read. */
    public static long getStorageSize() {
        try {
            return new StatFs(storageRoot().getPath()).getTotalBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** Bytes still free for the app on the storage, 0 when it cannot be read. */
    public static long getAvailableSpace() {
        try {
            return new StatFs(storageRoot().getPath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** Deletes a file, or a directory with everything in it; true when nothing is left. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Child results are ignored. A child that fails to delete leaves the folder
                    // non-empty, so the final delete returns false.
                    deleteFile(child);
                }
            }
        }
        // For a plain file this is the only step. For a folder it runs after the folder's contents
        // have been deleted.
        return file.delete();
    }
}
