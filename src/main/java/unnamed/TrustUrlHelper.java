/*
 * Decides whether a URL's host is allowed, checking in order the bundled trust_list resource, the
 * configured web URL's host, the base URL's host and the stored white list. Trust-list and
 * white-list entries match the exact host or any subdomain of it, while the two configured hosts
 * must match exactly. Null, empty, unparsable and hostless URLs return false, and a parse failure
 * is logged as a warning.
 */
package unnamed;

import android.content.Context;

import com.huawei.chaspark.R;
import com.huawei.chaspark.SparkApplication;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TrustUrlHelper {
    public static final TrustUrlHelper instance = new TrustUrlHelper();

    public static final boolean isTrustedUrl(String url) {
        // Null or empty input skips all lookups and returns false.
        if (url != null && url.length() != 0) {
            Context appContext = SparkApplication.getAppContext();
            String[] stringArray = appContext.getResources().getStringArray(R.array.trust_list);
            Intrinsics.checkNotNullExpressionValue(stringArray, "getStringArray(...)");
            try {
                // The input is trimmed and every '#' after the first is escaped to %23 before
                // parsing. The first '#' starts the fragment, so the host is taken only from the
                // part before it, and any fragment text cannot alter it.
                String trimmed = StringsKt.trim((CharSequence) url).toString();
                int fragmentStart = trimmed.indexOf('#') + 1;
                URI uri = new URI(trimmed.substring(0, fragmentStart) + StringsKt.replace(trimmed.substring(fragmentStart), "#", "%23", false));
                String host = uri.getHost();
                // URIs without a host, such as relative paths, return false.
                if (host != null && host.length() != 0) {
                    for (String trustedEntry : stringArray) {
                        Intrinsics.checkNotNull(host);
                        Intrinsics.checkNotNull(trustedEntry);
                        if (hostMatches(host, trustedEntry)) {
                            return true;
                        }
                    }
                    String webUrl = EnvManager.currentConfig().getWebUrl();
                    // Exact, case-sensitive comparison with the configured host. A configured URL
                    // that fails to parse throws URISyntaxException, which is caught below and
                    // leads to false.
                    if (Intrinsics.areEqual(host, new URI(webUrl).getHost())) {
                        return true;
                    }
                    String baseUrl = EnvManager.getBaseUrl();
                    if (Intrinsics.areEqual(host, new URI(baseUrl).getHost())) {
                        return true;
                    }
                    // Stored entries are checked last; a null set or null entries are skipped.
                    Set<String> whiteList = SharedPreferencesUtils.getWhiteList();
                    if (whiteList != null) {
                        for (String whiteListEntry : whiteList) {
                            if (whiteListEntry != null) {
                                Intrinsics.checkNotNull(host);
                                if (hostMatches(host, whiteListEntry)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            } catch (URISyntaxException e) {
                Logger.warn("TrustUrlHelper", "Check external url failure, invalid url: " + url);
            }
        }
        return false;
    }

    private static boolean hostMatches(String host, String entry) {
        // An empty entry never matches, since an empty suffix would match every host.
        if (entry.isEmpty()) {
            return false;
        }
        if (host.equalsIgnoreCase(entry)) {
            return true;
        }
        // Adding a leading dot stops partial-label matches. "a.example.com" matches entry
        // "example.com", but "badexample.com" does not, because its last 12 characters are
        // "dexample.com", not ".example.com".
        String suffix = entry.startsWith(".") ? entry : "." + entry;
        // A host shorter than the suffix gives a negative offset, and regionMatches then returns
        // false.
        return host.regionMatches(true, host.length() - suffix.length(), suffix, 0, suffix.length());
    }
}
