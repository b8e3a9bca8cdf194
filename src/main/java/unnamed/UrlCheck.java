/*
 * Validates a string as a loadable web address in two passes: first Android's WEB_URL pattern,
 * then a check of the parsed scheme and host.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks that a text is a web address a WebView can load: an http or https URL with a host.
 */
public final class UrlCheck {
    private UrlCheck() {
    }

    public static boolean isValidUrl(String url) {
        // The pattern also accepts addresses without a scheme, such as "example.com", so the
        // scheme test that follows is what rejects those.
        if (TextUtils.isEmpty(url) || !Patterns.WEB_URL.matcher(url).matches()) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }
}
