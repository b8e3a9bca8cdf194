/*
 * Pauses the player it holds whenever playback passes on by itself to a new position, and ignores
 * every other change.
 */
package unnamed;

import android.view.View;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

/**
 * Player events of a video shown outside its page (the floating window): a finished video that
 * starts over stops at its start instead of looping, so the viewer chooses to play it again; live
 * streams keep playing.
 */
public class PlayerEventListener implements Player.Listener {
    public final View rootView;
    public final ExoPlayer player;
    public final boolean isLive;

    public PlayerEventListener(View rootView, ExoPlayer player, boolean isLive) {
        this.rootView = rootView;
        this.player = player;
        this.isLive = isLive;
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // Media3 reports DISCONTINUITY_REASON_AUTO_TRANSITION when playback moves on without a
        // seek, such as a repeat restarting the same item; seeks and jumps use other reasons and
        // are left alone.
        if (!isLive && reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION && player != null) {
            player.pause();
        }
    }
}
