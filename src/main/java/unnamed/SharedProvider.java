/*
 * Lazily creates one shared provider, a DefaultSharedProvider, on the first getInstance call and
 * returns that cached instance afterwards.
 */
package unnamed;

public abstract class SharedProvider {
    public static SharedProvider instance;

    public static SharedProvider getInstance() {
        if (instance == null) {
            instance = new DefaultSharedProvider();
        }
        return instance;
    }
}
