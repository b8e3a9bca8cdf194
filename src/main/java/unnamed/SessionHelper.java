/*
 * assertNull throws ClassCastException for any non-null value and returns normally for null.
 */
package unnamed;

public abstract class SessionHelper {
    public static void assertNull(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }
}
