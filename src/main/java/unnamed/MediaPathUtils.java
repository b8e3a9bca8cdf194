/*
 * Chooses a play address for a VideoPlayInfo. getLocalPath and resolveUrl read the stored clarity
 * from shared preferences, defaulting to the auto label, and pass it to getClarityUrl. There, a
 * live video with a live URL gets that URL; otherwise the clarity label picks a rendition. The
 * result is never null, only "" when nothing is set.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.main.video.model.VideoPlayInfo;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

/**
 * Picks the address a video plays from: the live stream for a live video, otherwise the rendition
 * for the chosen clarity (1080/720/480/360), falling back to the low rendition.
 */
public final class MediaPathUtils {
    private static final String KEY_CLARITY = "video_play_clarity";

    private MediaPathUtils() {
    }

    public static String getClarityUrl(VideoPlayInfo info, Context context, String clarity) {
        if (info == null) {
            return "";
        }
        // A live video with no live URL goes on to the rendition choice like any other video.
        if (info.isLive() && !TextUtils.isEmpty(info.getLiveUrl())) {
            return info.getLiveUrl();
        }
        String url = null;
        // Labels are compared with the context's current string resources. A stored value in
        // another language therefore matches none of them and falls back to the low rendition.
        if (clarity != null) {
            if (clarity.equals(context.getString(R.string.video_clarity_1080))) {
                url = info.getHigh();
            } else if (clarity.equals(context.getString(R.string.video_clarity_720))) {
                url = info.getMedium();
            } else if (clarity.equals(context.getString(R.string.video_clarity_360))) {
                url = info.getExtreme();
            }
        }
        // Any unmatched label, auto and null included, ends up here. A matched rendition that is
        // null or empty also falls back to getLow().
        if (TextUtils.isEmpty(url)) {
            url = info.getLow();
        }
        return url == null ? "" : url;
    }

    public static String resolveUrl(VideoPlayInfo info, Context context) {
        String clarity = (String) SharedPreferencesUtils.getParam(KEY_CLARITY,
                context.getString(R.string.video_clarity_auto));
        return getClarityUrl(info, context, clarity);
    }

    /**
     * The address to play for the stored clarity; empty when the video has none.
     */
    public static String getLocalPath(VideoPlayInfo info, Context context) {
        return resolveUrl(info, context);
    }
}
