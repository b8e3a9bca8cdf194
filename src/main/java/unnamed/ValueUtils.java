/*
 * Null-safe accessors: the String overload turns null into "", while the boolean and generic
 * overloads return their argument unchanged.
 */
package unnamed;

/**
 * Reads and writes bean fields through one place: a null String comes back as "", other values as
 * they are.
 */
public final class ValueUtils {

    private ValueUtils() {
    }

    public static String get(String value) {
        return value == null ? "" : value;
    }

    public static boolean get(boolean value) {
        return value;
    }

    /**
     * Overload resolution picks the String version for String arguments, so only other types reach
     * this generic one.
     */
    public static <T> T get(T value) {
        return value;
    }
}
