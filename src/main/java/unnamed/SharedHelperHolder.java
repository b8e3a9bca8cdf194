/*
 * Provides one shared SharedHelper, created on the first getHelper call and returned unchanged
 * afterwards.
 */
package unnamed;

public class SharedHelperHolder {
    public static final SharedHelperHolder INSTANCE = new SharedHelperHolder();
    public SharedHelper helper;

    public SharedHelper getHelper() {
        if (helper == null) {
            helper = new SharedHelper();
        }
        return helper;
    }
}
