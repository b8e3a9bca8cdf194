package unnamed;

import android.util.Log;

public abstract class NumberUtils {
    public static double toDouble(Object value) {
        return toDoubleOr(value, 0);
    }

    /**
     * Null or unparsable input gives defaultValue as a double. Surrounding spaces are trimmed, so
     * " 3.5" gives 3.5.
     */
    public static double toDoubleOr(Object value, int defaultValue) {
        if (value == null) {
            return (double) defaultValue;
        }
        try {
            return Double.parseDouble(value.toString().trim());
        } catch (Exception unused) {
            return (double) defaultValue;
        }
    }

    public static int toInt(Object value) {
        return toIntOr(value, 0);
    }

    /**
     * Text after the last dot is dropped, not rounded: "12.9" gives 12 and "-1.5" gives -1. For
     * "1.2.3" the prefix "1.2" fails to parse, and ".5" leaves an empty string; both give
     * defaultValue.
     */
    public static int toIntOr(Object value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            String trimmed = value.toString().trim();
            if (trimmed.contains(".")) {
                Log.i("ValueOf", "toInt");
                return Integer.parseInt(trimmed.substring(0, trimmed.lastIndexOf(".")));
            } else {
                return Integer.parseInt(trimmed);
            }
        } catch (Exception unused) {
            return defaultValue;
        }
    }

    public static long toLong(Object value) {
        return toLongOr(value, 0);
    }

    /**
     * Same truncation as toIntOr. A value outside the long range gives defaultValue.
     */
    public static long toLongOr(Object value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        long parsed;
        try {
            String trimmed = value.toString().trim();
            if (trimmed.contains(".")) {
                parsed = Long.parseLong(trimmed.substring(0, trimmed.lastIndexOf(".")));
            } else {
                parsed = Long.parseLong(trimmed);
            }
            return parsed;
        } catch (Exception unused) {
            return defaultValue;
        }
    }

    /**
     * Null gives "" because the NullPointerException is caught.
     */
    public static String toStr(Object value) {
        try {
            return value.toString();
        } catch (Exception unused) {
            return "";
        }
    }
}
