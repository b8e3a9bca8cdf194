/*
 * Provides URL helpers for the app's web views: adding query parameters, picking a URL out of free
 * text, recognizing patent routes in the hash fragment of the environment's base URL, and undoing
 * a few HTML entities. Patent checks accept only URLs that start with the base URL and whose path
 * is exactly "/". The route is then tested against the fragment, either extracting group 1 with
 * find() or requiring a full match with matches(). URL extraction splits the text into runs of
 * URL-like characters and accepts the first run whose host part passes the domain and port checks.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.chaspark.environment.EnvManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.HttpUrl;

public abstract class UrlParamUtils {
    public static final Pattern URL_PATTERN = Pattern.compile("[-A-Za-z0-9+&@#/%?=~_|!:,.;]+");

    public static String addQueryParameter(String url, String name, String value) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            // Any occurrence of the name followed by "=" leaves the URL unchanged, which keeps the
            // parameter from being added twice.
            if (url.contains(name + '=')) {
                return url;
            }
            int hashIndex = url.indexOf("/#/");
            if (hashIndex > -1) {
                // Hash routes are parsed without the "#/" marker, which is put back afterwards
                int prefixEnd = hashIndex + 3;
                String prefix = url.substring(0, prefixEnd);
                String strippedPrefix = prefix.replace("#/", "");
                return HttpUrl.get(url.replace("#/", "")).newBuilder().addQueryParameter(name, value).build().toString().replace(strippedPrefix, prefix);
            }
            // Both branches also pass through HttpUrl.get, so a URL it cannot parse throws rather
            // than returning the input.
            return HttpUrl.get(url).newBuilder().addQueryParameter(name, value).build().toString();
        }
        return url;
    }

    public static String extractUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String trimmed = text.trim();
        if (TextUtils.isEmpty(trimmed)) {
            return "";
        }
        Matcher matcher = URL_PATTERN.matcher(trimmed);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            if (start >= 0 && end <= trimmed.length()) {
                String candidate = trimmed.substring(start, end);
                if (isUrl(candidate)) {
                    return candidate;
                }
            }
        }
        return "";
    }

    public static String matchPatentFragment(String url, String regex) {
        if (TextUtils.isEmpty(url) || !url.startsWith(EnvManager.getBaseUrl())) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        String fragment = uri.getFragment();
        if ("/".equals(path) && fragment != null) {
            Matcher matcher = Pattern.compile(regex).matcher(fragment);
            // Returns group 1, so each regex passed in must define a capturing group. For example,
            // fragment "/patents/search?q=abc&x" with the search pattern yields "abc".
            return !matcher.find() ? "" : matcher.group(1);
        }
        return "";
    }

    public static String extractSearchQuery(String url) {
        return matchPatentFragment(url, "^\\/patents\\/search\\?q=([^&]+)\\S*");
    }

    public static String extractPatentId(String url) {
        return matchPatentFragment(url, "^\\/patents\\/search\\?q=\\S+&patentid=([^&]+)\\S*");
    }

    public static boolean isPatentsPage(String url) {
        return matchesPatentPath(url, "\\/patents$|\\/patents\\?(\\S+)?");
    }

    public static boolean isPatentIdSearch(String url) {
        return matchesPatentPath(url, "^\\/patents\\/search\\?q=\\S+&patentid=([^&]+)\\S*");
    }

    public static boolean isSearchQueryUrl(String url) {
        return matchesPatentPath(url, "^\\/patents\\/search\\?q=([^&]+)\\S*");
    }

    public static boolean isPatentSearch(String url) {
        // True for a plain search route or a search route that also carries a patent id.
        return isSearchQueryUrl(url) || isPatentIdSearch(url);
    }

    public static boolean isHostWithPort(String host) {
        int colonIndex = host.lastIndexOf(":");
        if (colonIndex == -1) {
            return isValidDomain(host);
        }
        // For example, "a.com:8080" passes, while "a.com:" fails because the empty port is not all
        // digits, and ":80" fails because the colon is at index 0.
        return colonIndex > 0 && colonIndex < host.length() && isAllDigits(host.substring(colonIndex + 1)) && isValidDomain(host.substring(0, colonIndex));
    }

    public static boolean isValidDomain(String domain) {
        // Requires at least one dot, no leading or trailing dot, and no empty label such as
        // "a..b".
        return domain.indexOf(".") != -1 && !domain.startsWith(".") && !domain.endsWith(".") && domain.indexOf("..") == -1;
    }

    public static boolean isAllDigits(String text) {
        return text.matches("[0-9]+");
    }

    public static boolean isUrl(String url) {
        if (url.startsWith("http://")) {
            // Only http and https prefixes are stripped. Everything before the first slash must
            // then be a host with an optional port.
            url = url.substring(7);
        } else if (url.startsWith("https://")) {
            url = url.substring(8);
        }
        int slashIndex = url.indexOf("/");
        if (slashIndex == -1) {
            return isHostWithPort(url);
        }
        return slashIndex > 0 && slashIndex <= url.length() && isHostWithPort(url.substring(0, slashIndex));
    }

    public static boolean matchesPatentPath(String url, String regex) {
        boolean matches = false;
        if (!TextUtils.isEmpty(url) && url.startsWith(EnvManager.getBaseUrl())) {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            String fragment = uri.getFragment();
            // Unlike matchPatentFragment, this needs the whole fragment to match the regex rather
            // than just a found substring.
            if ("/".equals(path) && fragment != null && fragment.matches(regex)) {
                matches = true;
            }
        }
        return matches;
    }

    public static String unescapeHtml(String text) {
        // "&amp;" is replaced after "&quot;", so "&amp;quot;" becomes "&quot;" and not a quote
        // character. Null or empty input returns "".
        return TextUtils.isEmpty(text) ? "" : text.replace("&quot;", "\"").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">");
    }
}
