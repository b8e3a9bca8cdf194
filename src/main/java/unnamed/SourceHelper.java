/*
 * Builds a player source from one shared HTTP data source factory whose default headers carry the
 * stored cookie, the stored authorization value and the user agent. The video is always an HLS
 * item. Each non-empty subtitle URL adds a WebVTT side source, and the pieces are merged only when
 * there is more than one.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MergingMediaSource;
import androidx.media3.exoplayer.source.SingleSampleMediaSource;

import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the player's source for a video URL: the HLS stream plus the Chinese and English WebVTT
 * subtitles when their URLs are given, all requested with the user's auth and cookie headers.
 */
public final class SourceHelper {

    /**
     * Replaces the player's media source but does not prepare or start playback.
     */
    public void load(Context context, ExoPlayer player, String videoUrl, String zhSubtitleUrl, String enSubtitleUrl) {
        // With no player, nothing is built.
        if (player == null) {
            return;
        }
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
        Map<String, String> headers = new HashMap<>();
        // A missing stored value falls back to an empty string. The header is still sent, just
        // empty.
        headers.put("Cookie", (String) SharedPreferencesUtils.getParam("csrf_cookie", ""));
        headers.put("X-Authorization", (String) SharedPreferencesUtils.getParam("X-Authorization", ""));
        headers.put("User-Agent", ImageViewUtils.getUserAgent());
        // The same factory serves the video and both subtitle sources, so every request carries
        // these headers.
        factory.setDefaultRequestProperties(headers);

        // The explicit HLS MIME type makes the source factory treat the URL as HLS whatever its
        // extension.
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(videoUrl)
                .setMimeType("application/x-mpegURL")
                .build();
        List<MediaSource> sources = new ArrayList<>();
        sources.add(new DefaultMediaSourceFactory(context).setDataSourceFactory(factory).createMediaSource(mediaItem));
        if (!TextUtils.isEmpty(zhSubtitleUrl)) {
            sources.add(buildSubtitleSource("zh", zhSubtitleUrl, factory));
        }
        if (!TextUtils.isEmpty(enSubtitleUrl)) {
            sources.add(buildSubtitleSource("en", enSubtitleUrl, factory));
        }
        // With no subtitles, the video source is used alone. Otherwise MergingMediaSource combines
        // the sources, so the subtitle tracks play beside the video.
        player.setMediaSource(sources.size() == 1 ? sources.get(0) : new MergingMediaSource(sources.toArray(new MediaSource[0])));
    }

    /**
     * The URL is first made full by SubtitleUrlUtils, then wrapped as a WebVTT track tagged with
     * the given language. It is loaded through the caller's factory, so it uses the same headers.
     */
    public MediaSource buildSubtitleSource(String language, String url, DataSource.Factory factory) {
        MediaItem.SubtitleConfiguration subtitle = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(SubtitleUrlUtils.toFullUrl(url)))
                .setMimeType("text/vtt")
                .setLanguage(language)
                .setSelectionFlags(1)
                .build();
        return new SingleSampleMediaSource.Factory(factory).createMediaSource(subtitle, -9223372036854775807L);
    }
}
