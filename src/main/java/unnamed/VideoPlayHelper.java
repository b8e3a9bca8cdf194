/*
 * Attaches video playback for a VideoPlayInfo to a PlayerView. It either takes over the player
 * held by VideoSupport when the full-screen data matches, or builds a new ExoPlayer. The listener
 * passed to playVideo is remembered so removeListener can detach it later. playVideo returns false
 * when it built and loaded a new player, and true when it reused one.
 */
package unnamed;

import android.content.Context;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.huawei.chaspark.SparkApplication;
import com.huawei.chaspark.ui.main.video.model.VideoPlayInfo;
import com.huawei.chaspark.video.H5FullScreenData;

public final class VideoPlayHelper extends BaseVideoController {
    public H5FullScreenData fullScreenData;
    public Player.Listener playerListener;

    public final ExoPlayer getPlayer() {
        return super.getPlayer();
    }

    /**
     * Detaches only the listener from the latest playVideo call; nothing happens without a
     * listener or a player.
     */
    public final void removeListener() {
        Player.Listener listener = this.playerListener;
        if (listener != null) {
            final Player player = super.getPlayer();
            if (player != null) {
                player.removeListener(listener);
            }
        }
    }

    public final boolean playVideo(final VideoPlayInfo videoPlayInfo, final Player.Listener playerListener, final H5FullScreenData fullScreenData, final PlayerView playerView, final String position) {
        this.setPlayInfo(videoPlayInfo);
        this.playerListener = playerListener;
        this.fullScreenData = fullScreenData;
        final boolean reused = VideoSupport.isSameData(fullScreenData);
        if (reused) {
            this.setPlayer(VideoSupport.getPlayer());
            // Clears VideoSupport's full-screen data after taking its player.
            VideoSupport.clearFullScreenData();
        } else {
            final ExoPlayer newPlayer = new ExoPlayer.Builder(SparkApplication.getAppContext()).build();
            this.setPlayer(newPlayer);
        }
        if (playerListener != null) {
            final Player player = super.getPlayer();
            if (player != null) {
                player.addListener(playerListener);
            }
        }
        playerView.setPlayer(super.getPlayer());
        // Only a freshly built player is set up and loaded here; a reused player keeps its state.
        if (!reused) {
            final ExoPlayer exoPlayer = super.getPlayer();
            if (exoPlayer != null) {
                // The true flag asks ExoPlayer to manage audio focus using the default attributes.
                exoPlayer.setAudioAttributes(new AudioAttributes.Builder().build(), true);
            }
            final Context context = playerView.getContext();
            final String resolveUrl = MediaPathUtils.resolveUrl(videoPlayInfo, context);
            Context viewContext = playerView.getContext();
            this.loadUrl(resolveUrl, viewContext);
            // Only a parsed position above 0 triggers a seek after the URL is loaded.
            final long seekPosition = SeekPositionParser.parse(position);
            if (seekPosition > 0L) {
                final Player seekPlayer = super.getPlayer();
                if (seekPlayer != null) {
                    seekPlayer.seekTo(seekPosition);
                }
            }
            return false;
        }
        final VideoPlayInfo playInfo = this.getPlayInfo();
        // A reused player is left as it is unless its play info is live; then it is set to play
        // when ready.
        if (playInfo == null || !playInfo.isLive()) {
            return true;
        }
        final Player livePlayer = super.getPlayer();
        if (livePlayer != null) {
            livePlayer.setPlayWhenReady(true);
        }
        return true;
    }
}
