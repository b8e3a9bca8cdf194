/*
 * Builds web addresses from the web base URL of the current environment.
 */
package unnamed;

import com.huawei.chaspark.environment.EnvManager;

/**
 * Addresses the app builds from the current environment.
 */
public final class UrlConfig {
    private UrlConfig() {
    }

    /**
     * Page of the web site that opens a Linstar link; the encoded link is appended to it.
     */
    public static String getLinstarUrl() {
        String web = EnvManager.currentConfig().getWebUrl();
        return (web.endsWith("/") ? web : web + "/") + "linstar?link=";
    }
}
