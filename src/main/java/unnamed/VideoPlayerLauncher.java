/*
 * Holds the video info and page url given to setData, and on start wraps them in the
 * H5FullScreenData extra for VideoPlayH5Activity. setData must run first, or the page receives
 * null info and a null url.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.chaspark.ui.main.video.VideoPlayH5Activity;
import com.huawei.chaspark.video.H5FullScreenData;
import com.huawei.chaspark.webview.plugin.entry.PlayVideoInfo;

/**
 * Opens the native video player page (VideoPlayH5Activity) for a video the H5 page was playing.
 * The page takes the video as full-screen data keyed by its url; a video wider than high opens in
 * landscape.
 */
public final class VideoPlayerLauncher {
    public PlayVideoInfo videoInfo;
    public String url;

    public void setData(PlayVideoInfo videoInfo, String url) {
        this.videoInfo = videoInfo;
        this.url = url;
    }

    public void start(Context context) {
        // Without video info the page opens in portrait.
        boolean landscape = videoInfo != null && videoInfo.getWidth() > videoInfo.getHeight();
        Intent intent = new Intent(context, VideoPlayH5Activity.class);
        intent.putExtra("extra_data", new H5FullScreenData(url, landscape, videoInfo, false));
        // Only a non-Activity context needs NEW_TASK; from an Activity, the page opens in that
        // Activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
