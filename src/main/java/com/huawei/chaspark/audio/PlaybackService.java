/*
 * Runs the media session service that plays speech audio, where each item is addressed by a
 * placeholder chaspark URI carrying its media id and voice type. createPlayer builds an ExoPlayer
 * whose data source resolves those URIs through TtsDataSource and wraps it in a ForwardingPlayer
 * for the MediaSession. SessionCallback rewrites the URIs of incoming items and handles the
 * voice-setting custom command. Switching voice replaces the URI of every queue item and saves a
 * SeekSnapshot, which PlayerListener uses once the current item is ready again to seek to the
 * matching position. onCreate must build voiceSettingCommand before any controller connects,
 * because onConnect grants it.
 */
package com.huawei.chaspark.audio;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.session.CommandButton;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;
import androidx.media3.session.SessionCommand;
import androidx.media3.session.SessionCommands;
import androidx.media3.session.SessionResult;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.main.AudioMainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import androidx.media3.datasource.DefaultDataSource;

public class PlaybackService extends MediaSessionService {
    private static final String TAG = "PlaybackService";
    /**
     * Created in createPlayer and returned to every controller by onGetSession; set back to null
     * in onDestroy.
     */
    public MediaSession mediaSession = null;
    public List<MediaItem> mediaItems = new ArrayList<>();
    public PlayerListener playerListener;
    public int voiceType = 0;
    public SessionCommand voiceSettingCommand;
    public CommandButton voiceSettingButton;
    /**
     * Position of the current item, saved just before a voice switch. It stays non-null only until
     * PlayerListener applies it once.
     */
    public SeekSnapshot pendingSeek;

    public class SeekSnapshot {
        public String mediaId;
        public long durationMs;
        public long positionMs;

        public SeekSnapshot(String mediaId, long durationMs, long positionMs) {
            this.mediaId = mediaId;
            this.durationMs = durationMs;
            this.positionMs = positionMs;
        }
    }

    public final void setupCustomLayout() {
        // Replaces the default notification with VoiceNotificationProvider; the intent fired by
        // tapping it comes from createContentIntent.
        setMediaNotificationProvider(new VoiceNotificationProvider(this, sessiony -> createContentIntent(sessiony)));
    }

    public class SessionCallback implements MediaSession.Callback {
        @Override
        public ListenableFuture<MediaSession.MediaItemsWithStartPosition> onSetMediaItems(
                MediaSession mediaSession,
                MediaSession.ControllerInfo controller,
                List<MediaItem> mediaItems,
                int startIndex,
                long startPositionMs) {
            // Each incoming item's URI is rebuilt from its id and the voice type in its metadata
            // extras before the default handling stores the items.
            return MediaSession.Callback.super.onSetMediaItems(mediaSession, controller, resolveMediaItems(mediaItems), startIndex, startPositionMs);
        }

        @Override
        public MediaSession.ConnectionResult onConnect(
                MediaSession mediaSession,
                MediaSession.ControllerInfo controller) {
            // Adds the voice-setting command to the default commands so controllers are allowed to
            // send it; otherwise onCustomCommand would never receive it.
            SessionCommands sessionCommands =
                    MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS.buildUpon()
                            .add(voiceSettingCommand)
                            .build();
            return new MediaSession.ConnectionResult.AcceptedResultBuilder(mediaSession).setAvailableSessionCommands(sessionCommands).build();
        }

        @Override
        public ListenableFuture<SessionResult> onCustomCommand(
                MediaSession session, MediaSession.ControllerInfo controller, SessionCommand customCommand, Bundle args) {
            // Only the voice-setting action is handled; any other action gets -6, the
            // not-supported result.
            if (customCommand.customAction.equals("command_voice_setting")) {
                // getInt returns 0 when the extras lack a type.
                int newType = customCommand.customExtras.getInt("type");
                Log.d(TAG, "setting voice type:"+newType);
                Player player = session.getPlayer();
                // With no current item there is no position to keep; -2 reports an invalid state.
                if (player.getCurrentMediaItem() == null) {
                    return Futures.immediateFuture(new SessionResult(-2));
                }
                Log.d(TAG, "oldDuration" + player.getDuration() + "; oldPosition: " + player.getContentPosition());
                // Saved before the URIs change, because replacing the current item reloads it and
                // loses its old duration and position.
                pendingSeek = new SeekSnapshot(player.getCurrentMediaItem().mediaId, player.getDuration(), player.getCurrentPosition());
                // Every queue item gets the new type, not only the current one, so later items
                // also play in the chosen voice. Ids and metadata stay unchanged.
                IntStream.range(0, player.getMediaItemCount()).forEach(i -> {
                    MediaItem currentItem = player.getMediaItemAt(i);
                    Uri newUri = buildVoiceUri(currentItem.mediaId, newType);
                    MediaItem newItem = currentItem.buildUpon().setUri(newUri).build();
                    player.replaceMediaItem(i, newItem);
                });
                // 0 means success. It is returned before the reloaded item is ready; the seek
                // happens later in PlayerListener.
                return Futures.immediateFuture(new SessionResult(0));
            }
            return Futures.immediateFuture(new SessionResult(-6));
        }

        @Override
        public ListenableFuture<List<MediaItem>> onAddMediaItems(MediaSession mediaSession, MediaSession.ControllerInfo controller, List<MediaItem> 	mediaItems) {

            return MediaSession.Callback.super.onAddMediaItems(mediaSession, controller, resolveMediaItems(mediaItems));
        }
    }

    /**
     * Returns a new list. Items without extras, or without a type in them, use voice type 0.
     */
    public final List<MediaItem> resolveMediaItems(List<MediaItem> mediaItems) {
        return mediaItems.stream().map(item->applyVoiceUri(item)).collect(Collectors.toList());
    }
    public final MediaItem applyVoiceUri(MediaItem mediaItem)
    {
        Bundle extras = mediaItem.mediaMetadata.extras;
        Uri newUri = buildVoiceUri(mediaItem.mediaId, extras == null ? 0 : extras.getInt("type"));
        return mediaItem.buildUpon().setUri(newUri).build();
    }
    public final Uri buildVoiceUri(String mediaId, int voiceType) {
        return Uri.parse("chaspark://audio.wav").buildUpon()
                .appendQueryParameter("id", mediaId)
                .appendQueryParameter("type", String.valueOf(voiceType))
                .build();
    }
    public class PlayerListener implements Player.Listener{
        public Player player;
        public PlayerListener(Player player)
        {
            this.player = player;
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // Acts only when the item reaching READY is the one that was current at the switch,
            // since the new voice may have a different duration.
            if (pendingSeek != null && playbackState == Player.STATE_READY && player.getCurrentMediaItem().mediaId.equals(pendingSeek.mediaId)) {
                // Scales the old position to the new duration, then steps back 2000 ms, clamped at
                // 0. Example: old duration 100000, position 40000 and new duration 120000 give
                // 48000, so the player seeks to 46000; a scaled position under 2 s seeks to 0.
                float sliderPosition = (float) player.getDuration()/pendingSeek.durationMs * pendingSeek.positionMs;
                Log.d(TAG, "oldDuration: " + pendingSeek.durationMs + "; oldPosition: " + pendingSeek.positionMs + "; newDuration: " + player.getDuration() + "; calculated position: " + sliderPosition);
                long seekPos = Math.round(sliderPosition)- 2000 > 0 ? Math.round(sliderPosition)- 2000 : 0;
                player.seekTo(seekPos);
                // Cleared so that later state changes do not seek again.
                pendingSeek = null;
            }
            Player.Listener.super.onPlaybackStateChanged(playbackState);
        }
    }


    /**
     * Passes every call through to the wrapped ExoPlayer; only seekToNext adds behaviour, logging
     * the current item's title first.
     */
    public class ForwardingPlayer extends androidx.media3.common.ForwardingPlayer {

        public ForwardingPlayer(Player player) {
            super(player);
        }

        @Override
        public void seekToNextMediaItem() {
            super.seekToNextMediaItem();
        }

        @Override
        public void seekToNext() {
            Log.d("Profile","seek to next: current is " + (getWrappedPlayer().getCurrentMediaItem() == null ? "NULL" : getWrappedPlayer().getCurrentMediaItem().mediaMetadata.title));
            super.seekToNext();
        }

        @Override
        public void play() {
            super.play();
        }

        @Override
        public void stop() {
            super.stop();
        }
    }

    public final Player createPlayer() {
        // Data source chain: TtsDataSource turns each placeholder URI into the real URL, and
        // DefaultDataSource then opens it.
        TtsDataSource.Factory baseDataSourceFactory = new TtsDataSource.Factory(this,new DefaultDataSource.Factory(this));
        DefaultMediaSourceFactory mediaSourceFactory= new DefaultMediaSourceFactory(baseDataSourceFactory);
        ExoPlayer exoPlayer = new ExoPlayer.Builder(this)
                .setMediaSourceFactory(mediaSourceFactory)
                .build();
        // The session exposes the ForwardingPlayer, while this method returns the raw ExoPlayer,
        // so the listener added in onCreate sits directly on the ExoPlayer.
        mediaSession = new MediaSession.Builder(this, new ForwardingPlayer(exoPlayer)).setCallback(new SessionCallback()).build();
        exoPlayer.setTrackSelectionParameters(exoPlayer.getTrackSelectionParameters().buildUpon().setMaxVideoSizeSd().build());
        // true lets the player manage audio focus using the default attributes.
        exoPlayer.setAudioAttributes(new AudioAttributes.Builder().build(), true);
        // Playback starts as soon as items are set and become ready.
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.prepare();
        return exoPlayer;
    }

    // Create a pending intent for notification content
    public final PendingIntent createContentIntent(MediaSession mediaSession) {
        Intent intent = new Intent(this, AudioMainActivity.class);
        // Tapping the notification opens AudioMainActivity; FLAG_IMMUTABLE is required for
        // PendingIntents on Android 12 and later.
        return PendingIntent.getActivity(this, 52918, intent,
                PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Built before the player and session exist, because onConnect adds it to each
        // controller's allowed commands.
        voiceSettingCommand  = new SessionCommand("command_voice_setting", new Bundle());

        voiceSettingButton =
                new CommandButton.Builder()
                        .setDisplayName("set tone")
                        .setIconResId(R.drawable.audio_voice_setting)
                        .setSessionCommand(voiceSettingCommand)
                        .build();
        // createPlayer also creates mediaSession as a side effect.
        Player player = createPlayer();
        player.addListener(playerListener = new PlayerListener(player));
        setupCustomLayout();
    }

    @Override
    public void onDestroy() {
        // The listener is removed and the player released before the session is released and the
        // field cleared.
        mediaSession.getPlayer().removeListener(playerListener);
        mediaSession.getPlayer().release();
        mediaSession.release();
        mediaSession = null;
        super.onDestroy();
    }

    @Override
    public MediaSession onGetSession(MediaSession.ControllerInfo controllerInfo) {
        // Every controller gets the same session; it is null after onDestroy.
        return mediaSession;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Player player = mediaSession.getPlayer();
        // When the task is swiped away, playback pauses if it was playing or about to play, and
        // the service then stops itself.
        if (player.getPlayWhenReady()) {
            player.pause();
        }
        stopSelf();
    }
}
