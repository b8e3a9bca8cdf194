/*
 * Derives the website host from the environment's base URL, so callers get a host name rather than
 * a full URL.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.chaspark.environment.EnvManager;

/**
 * The website the app belongs to, as configured for the current environment.
 */
public final class WebsiteConfig {
    private WebsiteConfig() {
    }

    /**
     * The host of the environment's base URL; the whole base URL when it has no host part.
     */
    public static String getWebsiteHost() {
        String baseUrl = EnvManager.getBaseUrl();
        String host = baseUrl == null ? null : Uri.parse(baseUrl).getHost();
        // A null base URL returns null. A value that parses to no host, such as a bare name
        // without a scheme, comes back unchanged.
        return TextUtils.isEmpty(host) ? baseUrl : host;
    }
}
