package unnamed;

import android.util.Log;

public abstract class NumberUtils {
    public static double toDouble(Object obj) {
        return toDoubleOr(obj, 0);
    }

    /**
     * Null or unparsable input gives i as a double. Surrounding spaces are trimmed, so " 3.5"
     * gives 3.5.
     */
    public static double toDoubleOr(Object obj, int i) {
        if (obj == null) {
            return (double) i;
        }
        try {
            return Double.parseDouble(obj.toString().trim());
        } catch (Exception unused) {
            return (double) i;
        }
    }

    public static int toInt(Object obj) {
        return toIntOr(obj, 0);
    }

    /**
     * Text after the last dot is dropped, not rounded: "12.9" gives 12 and "-1.5" gives -1. For
     * "1.2.3" the prefix "1.2" fails to parse, and ".5" leaves an empty string; both give i.
     */
    public static int toIntOr(Object obj, int i) {
        if (obj == null) {
            return i;
        }
        try {
            String trim = obj.toString().trim();
            if (trim.contains(".")) {
                Log.i("ValueOf", "toInt");
                return Integer.parseInt(trim.substring(0, trim.lastIndexOf(".")));
            } else {
                return Integer.parseInt(trim);
            }
        } catch (Exception unused) {
            return i;
        }
    }

    public static long toLong(Object obj) {
        return toLongOr(obj, 0);
    }

    /**
     * Same truncation as toIntOr. A value outside the long range gives j.
     */
    public static long toLongOr(Object obj, long j) {
        if (obj == null) {
            return j;
        }
        long j2;
        try {
            String trim = obj.toString().trim();
            if (trim.contains(".")) {
                j2 = Long.parseLong(trim.substring(0, trim.lastIndexOf(".")));
            } else {
                j2 = Long.parseLong(trim);
            }
            return j2;
        } catch (Exception unused) {
            return j;
        }
    }

    /**
     * Null gives "" because the NullPointerException is caught.
     */
    public static String toStr(Object obj) {
        String str = "";
        try {
            return obj.toString();
        } catch (Exception unused) {
            return str;
        }
    }
}
