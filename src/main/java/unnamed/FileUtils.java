/*
 * Stateless helpers over java.io.File: the name stem, the UTF-8 text, the recursive size, the
 * modification time and a readable size text. Each helper returns an empty or zero value instead
 * of throwing when the file is null or missing.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small file helpers for downloads and language packs: size, date and text of a file.
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileUtils() {
    }

    /**
     * The language a pack file holds, from its name: "zh_CN.json" gives "zh_CN"; empty if the name
     * has no stem.
     */
    public static String getLanguageName(File file) {
        if (file == null) {
            return "";
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Cuts at the last dot, so "a.b.json" gives "a.b" and ".json" gives "". A name without a
        // dot is returned whole.
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * The file's text as UTF-8; empty when it is missing or unreadable.
     */
    public static String readText(File file) {
        // isFile also rejects directories, so a folder reads as "".
        if (file == null || !file.isFile()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read error is logged and returns "", so a broken file looks the same to callers as
            // a missing one.
            Logger.error(TAG, "read file fail: " + e.getMessage());
            return "";
        }
    }

    /**
     * Size in bytes; for a folder, the sum of everything in it.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        // listFiles returns null on an I/O error or when access is denied. Such a folder adds 0 to
        // the total.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    public static String getLastModifiedTime(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // text follows the device's default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(file.lastModified()));
    }

    /**
     * Bytes as a short text with one decimal, e.g. 1536 gives "1.5KB".
     */
    public static String formatFileSize(long size) {
        if (size <= 0L) {
            return "0B";
        }
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit reaches TB. For example, 1536
        // stops at 1.5 KB, while sizes past 1024 TB stay in TB with a value above 1024.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        if (unit == 0) {
            // Plain bytes print without decimals: 512 gives "512B".
            return size + UNITS[0];
        }
        // Locale.ROOT keeps the decimal separator a dot on every device.
        return String.format(Locale.ROOT, "%.1f%s", value, UNITS[unit]);
    }
}
