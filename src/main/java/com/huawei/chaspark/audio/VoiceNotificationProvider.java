/*
 * Builds the playback session's media notification from custom RemoteViews layouts.
 * createNotification makes sure the channel exists, then fills a compact and an expanded layout
 * through bindRemoteViews. bindRemoteViews enables or disables the previous and next buttons,
 * picks the play or pause icon and wires each button to a media action PendingIntent from the
 * given ActionFactory. The tap intent comes from the PendingIntentFactory supplied by the owning
 * service.
 */
package com.huawei.chaspark.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.session.CommandButton;
import androidx.media3.session.MediaNotification;
import androidx.media3.session.MediaSession;

import com.google.common.collect.ImmutableList;
import com.huawei.chaspark.R;

import unnamed.ImageViewUtils;
import androidx.core.app.NotificationCompat;
import androidx.media3.common.util.Util;

public class VoiceNotificationProvider implements MediaNotification.Provider {
    public final NotificationManager notificationManager;
    public Context context;

    /**
     * Supplies the intent fired when the body of the notification is tapped.
     */
    public interface PendingIntentFactory {
        PendingIntent createPendingIntent(MediaSession mediaSession);
    }

    public final PendingIntentFactory intentFactory;

    public VoiceNotificationProvider(Context ctx, PendingIntentFactory pendingIntentFactory) {
        context = ctx;
        notificationManager = (NotificationManager) ctx.getSystemService(ctx.NOTIFICATION_SERVICE);
        intentFactory = pendingIntentFactory;
    }

    private void ensureChannel() {
        // Notification channels exist only from API 26; earlier versions skip creation.
        if (Util.SDK_INT < Build.VERSION_CODES.O) return;
        // The channel is created once; later calls find it and return.
        if (notificationManager.getNotificationChannel("speaker_notification_channel") != null) {
            return;
        }
        ChannelHelper.createChannel(notificationManager, "speaker_notification_channel", "语音播报");
    }

    @Override
    public final MediaNotification createNotification(MediaSession mediaSession,
            ImmutableList<CommandButton> customLayout,
            MediaNotification.ActionFactory actionFactory,
            MediaNotification.Provider.Callback onNotificationChangedCallback) {

        ensureChannel();
        Player player = mediaSession.getPlayer();
        // Must use the same channel id that ensureChannel creates.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "speaker_notification_channel");
        PendingIntent contentIntent = intentFactory.createPendingIntent(mediaSession);
        // Title and artist are set only when the player allows reading metadata; otherwise the
        // notification has no title or text.
        if (player.isCommandAvailable(Player.COMMAND_GET_METADATA)) {
            MediaMetadata mediaMetadata =
                    player.getMediaMetadata();
            builder
                    .setContentTitle(getContentTitle(mediaMetadata))
                    .setContentText(getContentText(mediaMetadata));
        }

        // A MediaStyle with no session token or compact actions; the buttons are wired only in the
        // custom views.
        androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
        if (Util.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12 (API 31) this shows the foreground notification immediately instead
            // of after the system's delay.
            ForegroundHelper.setForegroundBehavior(builder);
        }
        // Both layouts get identical bindings; only the layout resources differ.
        RemoteViews customView = new RemoteViews(context.getPackageName(), R.layout.media_notification_normal);
        RemoteViews bigCustomView = new RemoteViews(context.getPackageName(), R.layout.media_notification_big);
        bindRemoteViews(customView, mediaSession, actionFactory);
        bindRemoteViews(bigCustomView, mediaSession, actionFactory);
        Notification notification =
                builder
                        .setContentIntent(contentIntent)
                        .setDeleteIntent(actionFactory.createMediaActionPendingIntent(mediaSession, Player.COMMAND_STOP))
                        .setOngoing(true)
                        .setOnlyAlertOnce(true)
                        .setShowWhen(true)
                        .setSmallIcon(R.mipmap.ic_logo)
                        .setCustomContentView(customView)
                        .setCustomBigContentView(bigCustomView)
                        .setStyle(mediaStyle)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setLocalOnly(true)
                        .build();
        // The id is fixed at 10000, so each new notification replaces the previous one.
        return new MediaNotification(10000, notification);
    }

    @Override
    public boolean handleCustomCommand(MediaSession mediaSession, String action, Bundle extras) {
        // Returns false for every action, so no custom command is handled here.
        return false;
    }

    // remote buttons
    public final void bindRemoteViews(RemoteViews customView, MediaSession mediaSession, MediaNotification.ActionFactory actionFactory) {
        Player player = mediaSession.getPlayer();
        Player.Commands availableCommands = player.getAvailableCommands();

        // containsAny with a single command acts like contains. When the command is missing the
        // button is disabled rather than hidden.
        if (availableCommands.containsAny(Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM)) {
            customView.setBoolean(R.id.seek_to_prev, "setEnabled", true);
            setButtonAction(Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM, customView, R.id.seek_to_prev, mediaSession, actionFactory);
        } else {
            customView.setBoolean(R.id.seek_to_prev, "setEnabled", false);
        }

        if (availableCommands.containsAny(Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM)) {
            customView.setBoolean(R.id.seek_to_next, "setEnabled", true);
            setButtonAction(Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM, customView, R.id.seek_to_next, mediaSession, actionFactory);
        } else {
            customView.setBoolean(R.id.seek_to_next, "setEnabled", false);
        }

        // An ended player that still wants to play shows the play icon. Example: playWhenReady
        // true in STATE_ENDED gives false.
        boolean isPlaying = player.getPlayWhenReady() && player.getPlaybackState() != Player.STATE_ENDED;
        // When play/pause is unavailable, the button keeps its layout icon and gets no click
        // intent.
        if (availableCommands.contains(Player.COMMAND_PLAY_PAUSE)) {
            customView.setImageViewResource(R.id.play_pause, isPlaying ? R.drawable.media3_notification_pause : R.drawable.media3_notification_play);
            setButtonAction(Player.COMMAND_PLAY_PAUSE, customView, R.id.play_pause, mediaSession, actionFactory);
        }

        if (player.isCommandAvailable(Player.COMMAND_GET_METADATA)) {
            MediaMetadata mediaMetadata =
                    player.getMediaMetadata();
            // Uses the same fields as the content title and text in createNotification.
            customView.setTextViewText(R.id.title, mediaMetadata.title);
            customView.setTextViewText(R.id.description, mediaMetadata.artist);
        }
        // The close button is wired only when stop is available.
        if (player.isCommandAvailable(Player.COMMAND_STOP) ) {
            setButtonAction(Player.COMMAND_STOP, customView, R.id.close, mediaSession, actionFactory);
        }

        // The logo is shown only when ImageViewUtils is enabled and reports version 4 or higher;
        // otherwise it is removed from the layout.
        if (ImageViewUtils.isEnabled() && ImageViewUtils.getVersion() >= 4) {
            customView.setInt(R.id.logo, "setVisibility", View.VISIBLE);
        } else {
            customView.setInt(R.id.logo, "setVisibility", View.GONE);
        }
    }

    public final void setButtonAction(long button, RemoteViews customView, int viewId, MediaSession mediaSession, MediaNotification.ActionFactory actionFactory) {
        // The button fires a PendingIntent that sends the given player command to the session.
        customView.setOnClickPendingIntent(viewId, actionFactory.createMediaActionPendingIntent(mediaSession, button));
    }

    public CharSequence getContentText(MediaMetadata mediaMetadata) {
        return mediaMetadata.artist;
    }

    public CharSequence getContentTitle(MediaMetadata mediaMetadata) {
        return mediaMetadata.title;
    }

    public abstract static class ChannelHelper {
        public static void createChannel(
                NotificationManager notificationManager,
                String channelId,
                String channelName
        ) {
            // IMPORTANCE_HIGH lets the channel make sound and show heads-up; setOnlyAlertOnce in
            // createNotification limits alerts to the first post.
            NotificationChannel channel =
                    new NotificationChannel(
                            channelId, channelName,
                            NotificationManager.IMPORTANCE_HIGH
                    );
            // This is reached only on API 26 or higher, so badges are turned off only on API 26
            // and 27.
            if (Util.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                channel.setShowBadge(false);
            }
            notificationManager.createNotificationChannel(channel);
        }
    }

    public abstract static class ForegroundHelper {
        public static void setForegroundBehavior(NotificationCompat.Builder builder) {
            // FOREGROUND_SERVICE_IMMEDIATE skips the display delay that Android 12 applies to
            // foreground service notifications.
            builder.setForegroundServiceBehavior(
                    NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE
            );
        }
    }
}
