/*
 * Thin wrapper over BaseVideoController: the constructor stores the player and play info, and load
 * passes the new stream URL and the context to the inherited switchSource.
 */
package unnamed;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import com.huawei.chaspark.ui.main.video.model.VideoPlayInfo;

/**
 * Switches a player to another stream of the same video (e.g. another clarity) together with the
 * video's Chinese and English subtitles, keeping the play position.
 */
public final class SubtitleLoader extends BaseVideoController {

    public SubtitleLoader(ExoPlayer player, VideoPlayInfo playInfo) {
        setPlayer(player);
        setPlayInfo(playInfo);
    }

    public void load(String videoUrl, Context context) {
        // The switching work, subtitles and play position included, happens in the inherited
        // switchSource.
        switchSource(videoUrl, context);
    }
}
