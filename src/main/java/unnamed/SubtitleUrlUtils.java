/*
 * Turns a subtitle address into an absolute one. Absolute and empty addresses pass through
 * unchanged, and protocol-relative ones get https. Relative paths are joined to the environment's
 * base address with exactly one slash between them.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.chaspark.environment.EnvManager;

/**
 * Subtitle files come as absolute addresses, protocol-relative addresses ("//host/path") or paths
 * on the app's own server; the player needs an absolute address.
 */
public final class SubtitleUrlUtils {
    private SubtitleUrlUtils() {
    }

    public static String toFullUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        // A base ending in a slash plus "/sub.vtt" drops one slash, and a base without a slash
        // plus "sub.vtt" gets one added; the two mixed cases already have one slash and are simply
        // concatenated.
        String base = EnvManager.getBaseUrl();
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        if (!base.endsWith("/") && !url.startsWith("/")) {
            return base + "/" + url;
        }
        return base + url;
    }
}
