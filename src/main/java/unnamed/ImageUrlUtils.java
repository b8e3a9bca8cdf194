/*
 * Rewrites image and video-cover URLs so that their query carries the app's current language as a
 * single lang parameter. URLs are tested against the path patterns in order; the first match
 * rebuilds the query through Uri, falling back to string editing if that throws, while unmatched
 * URLs pass through unchanged.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.text.Regex;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

public abstract class ImageUrlUtils {
    /**
     * Each pattern must match the whole URL; the lazy prefix lets any scheme and host precede the
     * path segment.
     */
    public static final List<Regex> IMAGE_URL_PATTERNS = CollectionsKt.listOf(new Regex[]{
            new Regex("^.*?/v1/tinyimage/.*"),
            new Regex("^.*?/v1/obsimage/.*"),
            new Regex("^.*?/v1/video/vod/getCover/.*")
    });

    public static final String appendLangParam(String imageUrl) {
        // Null or empty input yields an empty string, never null.
        if (imageUrl == null || imageUrl.length() == 0) {
            return "";
        }
        Iterable iterable = IMAGE_URL_PATTERNS;
        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                if (((Regex) it.next()).matches(imageUrl)) {
                    String langValue = LanguageProvider.getCurrentLanguage();
                    try {
                        Uri parsedUri = Uri.parse(imageUrl);
                        Iterable queryParameterNames = parsedUri.getQueryParameterNames();
                        ArrayList otherNames = new ArrayList();
                        // Every existing lang is dropped so the output has exactly one, appended
                        // last: ...?w=100&lang=en becomes ...?w=100&lang=<current language>.
                        for (Object name : queryParameterNames) {
                            if (!Intrinsics.areEqual((String) name, "lang")) {
                                otherNames.add(name);
                            }
                        }
                        // LinkedHashMap keeps the original parameter order; getQueryParameter
                        // gives each name only its first value, so a=1&a=2 is rebuilt as a=1.
                        Map params = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(otherNames, 10)), 16));
                        Iterator nameIterator = otherNames.iterator();
                        while (nameIterator.hasNext()) {
                            Object name = nameIterator.next();
                            String queryParameter = parsedUri.getQueryParameter((String) name);
                            if (queryParameter == null) {
                                queryParameter = "";
                            }
                            params.put(name, queryParameter);
                        }
                        // 重新构建 URI 并添加语言参数
                        Uri.Builder builder = parsedUri.buildUpon().clearQuery();
                        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                            builder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
                        }
                        builder.appendQueryParameter("lang", langValue);
                        return builder.build().toString();
                    } catch (Exception e) {
                        // 降级方案：使用字符串拼接, Uri.encode()对参数值进行简单的URL编码，防止特殊字符破坏URL结构
                        Logger.error("ImageUrlUtils",e);
                        // Removes every lang pair with its leading ? or &, then picks the
                        // separator by whether a ? remains: x?w=1&lang=en becomes x?w=1, then
                        // x?w=1&lang=<encoded language>.
                        Regex regex = new Regex("[?&]lang=[^&]*");
                        String urlWithoutLang = regex.replace(imageUrl, "");
                        String separator = StringsKt.contains(urlWithoutLang, "?", false) ? "&" : "?";
                        return urlWithoutLang + separator + "lang=" + Uri.encode(langValue);
                    }
                }
            }
        }
        return imageUrl;
    }
}
