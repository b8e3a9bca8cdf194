/*
 * Swaps the scheme and authority of page URLs for a debug host. It applies only while the static
 * debug flag is on and the singleton's host is non-empty; otherwise URLs are returned untouched.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Debug-only host override for web pages: once debugging is on and a host is set (from the web
 * test screen), page URLs are loaded from that host instead of their own.
 */
public final class UrlTransformer {
    public static final UrlTransformer INSTANCE = new UrlTransformer();

    /**
     * Static and volatile, so a switch made on any thread is seen by the next transform call.
     */
    private static volatile boolean debugEnabled;

    /**
     * Never null: setHost turns null into an empty string, which disables the override.
     */
    private volatile String host = "";

    private UrlTransformer() {
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public void setHost(String host) {
        this.host = host == null ? "" : host;
    }

    public String getHost() {
        return host;
    }

    public static String transform(String url) {
        String override = INSTANCE.host;
        if (!debugEnabled || TextUtils.isEmpty(override) || TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // Relative or scheme-less URLs have no authority to replace, so they pass through.
        if (uri.getScheme() == null || uri.getEncodedAuthority() == null) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon();
        if (override.contains("://")) {
            Uri target = Uri.parse(override);
            builder.scheme(target.getScheme()).encodedAuthority(target.getEncodedAuthority());
        } else {
            builder.encodedAuthority(override);
        }
        return builder.build().toString();
    }
}
