/*
 * Holds the source app's name, which a message adds to its share extras under "appName".
 */
package unnamed;

/**
 * The app a WeLink share names as its source.
 */
public class WeLinkApp {
    public final String appName;

    public WeLinkApp(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
