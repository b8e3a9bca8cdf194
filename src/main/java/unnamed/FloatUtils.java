/*
 * Wraps Integer and Long parsing so that bad input returns the caller's default instead of
 * throwing NumberFormatException, and compares floats within a fixed absolute tolerance.
 */
package unnamed;

/**
 * Number parsing with a fallback value, and float comparison with a tolerance.
 */
public final class FloatUtils {
    private static final float EPSILON = 1e-6f;

    private FloatUtils() {
    }

    /**
     * Parses trimmed text as an int; null, blank or non-numeric text gives defaultValue.
     */
    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // trim lets " 42 " parse as 42. An out-of-range value such as "3000000000" also throws
            // NumberFormatException and returns the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Parses trimmed text as a long; null, blank or non-numeric text gives defaultValue.
     */
    public static long parseLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean isEqual(float a, float b) {
        // The tolerance is absolute, not relative. A difference of 1e-7 counts as equal. Near 1e7,
        // adjacent floats are 1.0 apart, so for large values this is an exact comparison.
        return Math.abs(a - b) < EPSILON;
    }
}
