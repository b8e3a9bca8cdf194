/*
 * Lays the page's PlayerView into its slot over the H5 page from PlayVideoInfo (attach). It then
 * either starts playback through VideoPlayHelper (play) or adopts an ExoPlayer that already exists
 * (playWithPlayer). setActive, onStop and release all act on the player that VideoPlayHelper
 * currently holds. onStop and release pause or free only a player that
 * PlayerHolder.isDifferentPlayer accepts. Until one of the play methods has run there is no
 * player, so the other calls only touch the view, if any.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.huawei.chaspark.video.H5FullScreenData;
import com.huawei.chaspark.video.PlayerHolder;
import com.huawei.chaspark.webview.plugin.entry.PlayVideoInfo;

/**
 * Plays the video an H5 page embeds in a native player view laid over the page: the page gives
 * the slot (top offset, width and height in CSS pixels) and the video; the page also shows and
 * hides the player.
 */
public final class VideoPlayerHelper {
    private final Activity activity;
    private final String url;
    private final VideoPlayHelper playHelper = new VideoPlayHelper();
    private PlayerView playerView;

    public VideoPlayerHelper(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /**
     * Plays on a new player (or on the player kept for this page's full-screen data).
     */
    public void play(PlayerView view, PlayVideoInfo info) {
        attach(view, info);
        // The full-screen data is built from the page url and marks a video that is wider than
        // high as landscape.
        H5FullScreenData data = new H5FullScreenData(url, info.getWidth() > info.getHeight(), info, false);
        // The saved position is passed as a string, or as null when the info has no video info.
        // The second argument to playVideo is always null.
        String position = info.getVideoInfo() != null ? String.valueOf(info.getVideoInfo().getPositionRecord()) : null;
        playHelper.playVideo(info.getVideoInfo(), null, data, view, position);
    }

    /**
     * Takes over a player that is already playing this video (back from the floating window or
     * the full-screen page); without one it starts a new player.
     */
    public void playWithPlayer(ExoPlayer player, PlayerView view, PlayVideoInfo info) {
        if (player == null) {
            play(view, info);
            return;
        }
        // attach runs first, so the slot is sized before the player is put on the view.
        attach(view, info);
        playHelper.setPlayInfo(info.getVideoInfo());
        playHelper.setPlayer(player);
        view.setPlayer(player);
        // Only the player is swapped in and no media is prepared again, so the adopted player
        // resumes from where it already is.
        player.setPlayWhenReady(true);
    }

    /**
     * Shows and resumes the player, or hides and pauses it.
     */
    public void setActive(boolean active) {
        // Before attach has stored a view, only the player is paused or resumed.
        if (playerView != null) {
            playerView.setVisibility(active ? View.VISIBLE : View.GONE);
        }
        ExoPlayer player = playHelper.getPlayer();
        if (player != null) {
            player.setPlayWhenReady(active);
        }
    }

    public void onStop() {
        ExoPlayer player = playHelper.getPlayer();
        // The shared player keeps playing while it is shown outside this page.
        if (player != null && PlayerHolder.isDifferentPlayer(player)) {
            player.pause();
        }
    }

    /**
     * Frees the page's own player; a player shared through PlayerHolder is only detached.
     */
    public void release() {
        ExoPlayer player = playHelper.getPlayer();
        if (playerView != null) {
            // The view lets go of the player before the player may be released.
            playerView.setPlayer(null);
        }
        if (player != null && PlayerHolder.isDifferentPlayer(player)) {
            player.release();
        }
        // Clearing the player and url means later setActive or onStop calls do nothing until play
        // runs again.
        playHelper.setPlayer(null);
        playHelper.setCurrentUrl(null);
    }

    private void attach(PlayerView view, PlayVideoInfo info) {
        this.playerView = view;
        // The size and margin are set on the view's parent when it has one, because that parent is
        // the slot over the page; otherwise they go on the view itself.
        View slot = view.getParent() instanceof View ? (View) view.getParent() : view;
        // Example: a width of 360 at density 3.0 becomes 1080 px. A width or height of zero or
        // less keeps the current size, but the top margin is always set, even to 0.
        float density = activity.getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = slot.getLayoutParams();
        if (params != null) {
            if (info.getWidth() > 0) {
                params.width = Math.round(info.getWidth() * density);
            }
            if (info.getHeight() > 0) {
                params.height = Math.round(info.getHeight() * density);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = Math.round(info.getTopInset() * density);
            }
            slot.setLayoutParams(params);
        }
        view.setVisibility(View.VISIBLE);
    }
}
