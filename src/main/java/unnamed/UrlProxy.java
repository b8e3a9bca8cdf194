/*
 * Rewrites an absolute URL onto a proxy base, keeping only its encoded path and query.
 */
package unnamed;

import android.text.TextUtils;

import okhttp3.HttpUrl;

/**
 * Sends a request for an outside storage address through the app server's proxy: the address's
 * path and query are kept and put under the proxy base instead of the storage host.
 */
public final class UrlProxy {
    private UrlProxy() {
    }

    /**
     * "https://bucket.obs.example/a/b?sig=1" with base "https://app/api/obsupload" gives
     * "https://app/api/obsupload/a/b?sig=1". An address that is not a URL gives "".
     */
    public static String toProxyUrl(String url, String proxyBase) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // With no proxy base, the address passes through unchanged.
        if (TextUtils.isEmpty(proxyBase)) {
            return url;
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            return "";
        }
        // Encoded forms are used so that percent-escapes in the path and query are copied as they
        // are, not decoded and escaped again.
        String query = parsed.encodedQuery();
        String pathAndQuery = parsed.encodedPath() + (query != null ? "?" + query : "");
        String base = proxyBase.endsWith("/") ? proxyBase.substring(0, proxyBase.length() - 1) : proxyBase;
        return base + pathAndQuery;
    }
}
