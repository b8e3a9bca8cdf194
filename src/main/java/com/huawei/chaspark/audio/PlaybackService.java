package com.huawei.chaspark.audio;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.media3.common.i;
import androidx.media3.common.k;
import androidx.media3.common.o;
import androidx.media3.exoplayer.f;
import androidx.media3.session.MediaSessionService;
import androidx.media3.session.r;
import androidx.media3.session.z;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.main.AudioMainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import unnamed.CustomSessionCommand;
import unnamed.CommandResult;
import unnamed.MappedResult;
import unnamed.UpstreamDataSource;

public class PlaybackService extends MediaSessionService {
    private static final String TAG = "PlaybackService";
    public r mediaSession = null;
    public List<k> mediaItems = new ArrayList<>();
    public PlayerListener playerListener;
    public int voiceType = 0;
    public CustomSessionCommand voiceSettingCommand;
    public androidx.media3.session.a voiceSettingButton;
    /**
     * Set when the voice type changes, and consumed once the player is ready on the same media id,
     * to restore a proportional position.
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
        u(new VoiceNotificationProvider(this, sessiony -> createContentIntent(sessiony)));
    }

    public class SessionCallback implements r.d {
        @Override
        public MappedResult j(
                r mediaSession,
                r.g controller,
                List<k> mediaItems,
                int startIndex,
                long startPositionMs) {
            return r.d.super.j(mediaSession, controller, resolveMediaItems(mediaItems), startIndex, startPositionMs);
        }

        @Override
        public r.e l(
                r mediaSession,
                r.g controller) {
            z sessionCommands =
                    r.e.e_3.e()
                            .a(voiceSettingCommand)
                            .e();
            return new r.e.a(mediaSession).b(sessionCommands).a();
        }

        @Override
        public MappedResult<CommandResult> e(
                r session, r.g controller, CustomSessionCommand customCommand, Bundle args) {
            // Only "command_voice_setting" is handled; other actions get result code -6. With no
            // current item the result is -2.
            if (customCommand.action.equals("command_voice_setting")) {
                int newType = customCommand.extras.getInt("type");
                Log.d(TAG, "setting voice type:"+newType);
                o player = session.g();
                if (player.N0() == null) {
                    return com.google.common.util.concurrent.c.d(new CommandResult(-2));
                }
                Log.d(TAG, "oldDuration" + player.getDuration() + "; oldPosition: " + player.a0());
                // Stores the duration and position before the swap, because the new voice audio
                // can have a different length.
                pendingSeek = new SeekSnapshot(player.N0().a_4, player.getDuration(), player.L0());
                // Replaces every playlist item's URI with one carrying the new type, keeping each
                // item's metadata.
                IntStream.range(0, player.R0()).forEach(i -> {
                    k currentItem = player.O0(i);
                    Uri newUri = buildVoiceUri(currentItem.a_4, newType);
                    k newItem = currentItem.e().i(newUri).a();
                    player.z(i, newItem);
                });
                return com.google.common.util.concurrent.c.d(new CommandResult(0));
            }
            return com.google.common.util.concurrent.c.d(new CommandResult(-6));
        }

        @Override
        public MappedResult<List<k>> c(r mediaSession, r.g controller, List<k> 	mediaItems) {

            return r.d.super.c(mediaSession, controller, resolveMediaItems(mediaItems));
        }
    }

    public final List<k> resolveMediaItems(List<k> mediaItems) {
        return mediaItems.stream().map(item->applyVoiceUri(item)).collect(Collectors.toList());
    }
    public final k applyVoiceUri(k mediaItem)
    {
        // Reads the voice type from the item's metadata extras under "type"; if the key is
        // missing, getInt returns 0.
        Uri newUri = buildVoiceUri(mediaItem.a_4, mediaItem.e_3.L.getInt("type"));
        k newItem = mediaItem.e().i(newUri).a();
        return newItem;
    }
    /**
     * Placeholder URI only; TtsDataSource.open turns the id and type into the real download URL.
     */
    public final Uri buildVoiceUri(String mediaId, int voiceType) {
        return Uri.parse("chaspark://audio.wav").buildUpon()
                .appendQueryParameter("id", mediaId)
                .appendQueryParameter("type", String.valueOf(voiceType))
                .build();
    }
    public class PlayerListener implements o.d{
        public o player;
        public PlayerListener(o player)
        {
            this.player = player;
        }

        @Override
        public void H(int playbackState) {
            // 3: player is ready
            if (pendingSeek != null && playbackState == 3 && player.N0().a_4.equals(pendingSeek.mediaId)) {
                // Maps the old position onto the new duration. For example, 30000 of 60000 ms
                // moved to a 90000 ms track gives 45000 ms.
                float sliderPosition = (float) player.getDuration()/pendingSeek.durationMs * pendingSeek.positionMs;
                Log.d(TAG, "oldDuration: " + pendingSeek.durationMs + "; oldPosition: " + pendingSeek.positionMs + "; newDuration: " + player.getDuration() + "; calculated position: " + sliderPosition);
                // Steps back 2000 ms so a little of the audio replays after the voice change, and
                // clamps at 0.
                long seekPos = Math.round(sliderPosition)- 2000 > 0 ? Math.round(sliderPosition)- 2000 : 0;
                player.i(seekPos);
                pendingSeek = null;
            }
            o.d.super.H(playbackState);
        }
    }


    public class ForwardingPlayer extends i {

        public ForwardingPlayer(o player) {
            super(player);
        }

        @Override
        public void V() {
            super.V();
        }

        @Override
        public void G0() {
            Log.d("Profile","seek to next: current is " + (Y0().N0() == null ? "NULL" : Y0().N0().e_3.a));
            super.G0();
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

    public final o createPlayer() {
        TtsDataSource.Factory baseDataSourceFactory = new TtsDataSource.Factory(this,new UpstreamDataSource.Factory(this));
        androidx.media3.exoplayer.source.d mediaSourceFactory= new androidx.media3.exoplayer.source.d(baseDataSourceFactory);
        f exoPlayer = new f.b(this)
                .l(mediaSourceFactory)
                .f();
        // The session wraps the player in ForwardingPlayer, so session controllers go through its
        // overrides.
        mediaSession = new r.b(this, new ForwardingPlayer(exoPlayer)).c(new SessionCallback()).b();
        exoPlayer.s0(exoPlayer.D0().G().J().B());
        exoPlayer.P0(new androidx.media3.common.b.e().a(), true);
        exoPlayer.X(true);
        exoPlayer.c();
        return exoPlayer;
    }

    // Create a pending intent for notification content
    public final PendingIntent createContentIntent(r mediaSession) {
        Intent intent = new Intent(this, AudioMainActivity.class);
        // Fixed request code 52918 with FLAG_IMMUTABLE; the same PendingIntent is reused for every
        // notification.
        return PendingIntent.getActivity(this, 52918, intent,
                PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        voiceSettingCommand  = new CustomSessionCommand("command_voice_setting", new Bundle());

        voiceSettingButton =
                new androidx.media3.session.a.b()
                        .b("set tone")
                        .e(R.drawable.audio_voice_setting)
                        .g(voiceSettingCommand)
                        .a();
        o player = createPlayer();
        player.w0(playerListener = new PlayerListener(player));
        setupCustomLayout();
    }

    @Override
    public void onDestroy() {
        // The listener is removed before release so no callbacks reach it during teardown.
        mediaSession.g().o0(playerListener);
        mediaSession.g().release();
        mediaSession.o();
        mediaSession = null;
        super.onDestroy();
    }

    @Override
    public r p(r.g controllerInfo) {
        return mediaSession;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        o player = mediaSession.g();
        // Pauses only if playback is active, then stops the service when the task is swiped away.
        if (player.u()) {
            player.a();
        }
        stopSelf();
    }
}
