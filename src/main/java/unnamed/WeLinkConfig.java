/*
 * Holds one mutable static version threshold; until it is assigned it is 0, so any installed
 * version code passes the check that reads it.
 */
package unnamed;

/**
 * Settings of the WeLink auth API.
 */
public final class WeLinkConfig {
    /**
     * The lowest version code of the WeLink app that the auth API works with.
     */
    public static int supportVersion;

    private WeLinkConfig() {
    }
}
