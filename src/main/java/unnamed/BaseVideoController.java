/*
 * Holds an ExoPlayer, the current play info and the last loaded URL, and drives loading, subtitle
 * choice, speed and source switching on that player. Callers set the player and play info through
 * the setters first, and each player call is skipped while the player is null. loadUrl is the
 * central path: it filters repeated URLs through isSameUrl and passes the URL with the play info's
 * zh and en values to SourceHelper. It then sets the player to loop, prepare and start.
 * switchSource wraps loadUrl to keep the playback position.
 */
package unnamed;

import android.content.Context;

import com.huawei.chaspark.ui.main.video.model.VideoPlayInfo;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import androidx.media3.common.C;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.TrackSelector;

public abstract class BaseVideoController {
    /**
     * One helper per controller, created with it and never replaced.
     */
    public final SourceHelper sourceHelper = new SourceHelper();
    public VideoPlayInfo playInfo;
    public androidx.media3.exoplayer.ExoPlayer player;
    /**
     * Last URL accepted by loadUrl; isSameUrl compares against it to skip reloading the same
     * video.
     */
    public String currentUrl;

    public final VideoPlayInfo getPlayInfo() {
        return this.playInfo;
    }

    public androidx.media3.exoplayer.ExoPlayer getPlayer() {
        return this.player;
    }

    public void loadUrl(String videoUrl, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A null or empty URL, or one whose part before '?' equals the current URL's, leaves the
        // player untouched.
        if (videoUrl == null || videoUrl.length() == 0 || isSameUrl(videoUrl, this.currentUrl)) {
            return;
        }
        // Recorded before loading, so later calls with the same base URL are skipped.
        this.currentUrl = videoUrl;
        SourceHelper sourceHelper = this.sourceHelper;
        androidx.media3.exoplayer.ExoPlayer exoPlayer = this.player;
        VideoPlayInfo videoPlayInfo = this.playInfo;
        // A null playInfo passes null for both zh and en.
        String zh = videoPlayInfo != null ? videoPlayInfo.getZh() : null;
        VideoPlayInfo videoPlayInfo2 = this.playInfo;
        sourceHelper.load(context, exoPlayer, videoUrl, zh, videoPlayInfo2 != null ? videoPlayInfo2.getEn() : null);
        androidx.media3.common.Player mediaPlayer = this.player;
        if (mediaPlayer != null) {
            // Loops the whole playlist, then prepares and starts playback as soon as it is ready.
            mediaPlayer.setRepeatMode(androidx.media3.common.Player.REPEAT_MODE_ALL);
        }
        androidx.media3.common.Player mediaPlayer2 = this.player;
        if (mediaPlayer2 != null) {
            mediaPlayer2.prepare();
        }
        androidx.media3.common.Player mediaPlayer3 = this.player;
        if (mediaPlayer3 != null) {
            mediaPlayer3.setPlayWhenReady(true);
        }
    }

    public void setSubtitleEnabled(boolean enable, String language, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Without a language or a track selector, nothing changes.
        if (language == null) {
            return;
        }
        androidx.media3.exoplayer.ExoPlayer exoPlayer = this.player;
        if ((exoPlayer != null ? exoPlayer.getTrackSelector() : null) == null) {
            return;
        }
        androidx.media3.exoplayer.ExoPlayer exoPlayer2 = this.player;
        if (exoPlayer2 != null) {
            TrackSelector trackSelector = exoPlayer2.getTrackSelector();
            if (trackSelector != null) {
                // Builds new parameters from the Context rather than from the selector's current
                // ones, so any earlier preference, such as a text language, is replaced.
                trackSelector.setParameters(new DefaultTrackSelector.Parameters.Builder(context).setTrackTypeDisabled(C.TRACK_TYPE_TEXT, enable).build());
            }
        }
        // The language is applied only when enable is false, by rebuilding the selector's current
        // parameters with the preferred text language.
        if (!enable) {
            androidx.media3.exoplayer.ExoPlayer exoPlayer3 = this.player;
            if (exoPlayer3 != null) {
                TrackSelector trackSelector2 = exoPlayer3.getTrackSelector();
                if (trackSelector2 != null) {
                    androidx.media3.exoplayer.ExoPlayer exoPlayer4 = this.player;
                    if (exoPlayer4 != null) {
                        TrackSelector trackSelector3 = exoPlayer4.getTrackSelector();
                        if (trackSelector3 != null) {
                            androidx.media3.common.TrackSelectionParameters parameters = trackSelector3.getParameters();
                            if (parameters != null) {
                                androidx.media3.common.TrackSelectionParameters.Builder builder = parameters.buildUpon();
                                if (builder != null) {
                                    androidx.media3.common.TrackSelectionParameters.Builder languageBuilder = builder.setPreferredTextLanguage(language);
                                    if (languageBuilder != null) {
                                        androidx.media3.common.TrackSelectionParameters parameters2 = languageBuilder.build();
                                        if (parameters2 != null) {
                                            trackSelector2.setParameters(parameters2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public final void setCurrentUrl(String url) {
        this.currentUrl = url;
    }

    public final void setPlayInfo(VideoPlayInfo videoPlayInfo) {
        this.playInfo = videoPlayInfo;
    }

    public final void setPlayer(androidx.media3.exoplayer.ExoPlayer exoPlayer) {
        this.player = exoPlayer;
    }

    public void setSpeed(int mode) {
        // Mode maps to speed: 0 → 2.0, 1 → 1.5, 2 → 1.25, 4 → 0.5; 3 and any other value keep 1.0.
        float speedValue = 1.0f;
        if (mode != 0) {
            if (mode == 1) {
                speedValue = 1.5f;
            } else if (mode == 2) {
                speedValue = 1.25f;
            } else if (mode != 3 && mode == 4) {
                speedValue = 0.5f;
            }
        } else {
            speedValue = 2.0f;
        }
        // Only the speed is given, so pitch stays at its default of 1.0.
        androidx.media3.common.PlaybackParameters playbackSpeed = new androidx.media3.common.PlaybackParameters(speedValue);
        androidx.media3.common.Player mediaPlayer = this.player;
        if (mediaPlayer != null) {
            mediaPlayer.setPlaybackParameters(playbackSpeed);
        }
    }

    public void switchSource(String videoUrl, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Stays 0 when there is no player, and in that case no seek happens either.
        long currentPosition = 0;
        androidx.media3.common.Player mediaPlayer = this.player;
        if (mediaPlayer != null) {
            currentPosition = mediaPlayer.getCurrentPosition();
        }
        // Loads the new URL, then seeks to the saved position; if loadUrl skipped a same-base URL,
        // this only seeks to where playback already was.
        loadUrl(videoUrl, context);
        androidx.media3.common.Player mediaPlayer2 = this.player;
        if (mediaPlayer2 != null) {
            mediaPlayer2.seekTo(currentPosition);
        }
    }

    public final boolean isSameUrl(String newUrl, String oldUrl) {
        // Null or empty on either side counts as different, so the first load, with no current
        // URL, always proceeds.
        if (newUrl == null || newUrl.length() == 0 || oldUrl == null || oldUrl.length() == 0) {
            return false;
        }
        // Each URL is cut at '?' and only the first piece is compared: "v.mp4?t=1" and "v.mp4?t=2"
        // match, "a.mp4" and "b.mp4" do not.
        List newUrlList = StringsKt.split(newUrl, new String[]{"?"}, false, 0);
        List oldUrlList = StringsKt.split(oldUrl, new String[]{"?"}, false, 0);
        return Intrinsics.areEqual(newUrlList.get(0), oldUrlList.get(0));
    }
}
