package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import com.google.common.base.Preconditions;
import androidx.media3.common.util.Util;

/**
 * Helper class for creating notification channels for Oreo and higher.
 *
 * @see android.app.NotificationChannel
 */
public abstract class NotificationChannels {

  /**
   * Creates a notification channel, if running Oreo or higher.
   *
   * @param channelId ID of the channel
   */
  public static void createChannel(
      Context context, String channelId, int channelNameResId, int channelDesc, int importance) {
    // NotificationChannel exists only from API 26 (Oreo), so older devices return without doing
    // anything.
    if (Util.SDK_INT < 26) {
      // Channels are not supported.
      return;
    }
    // "notification" is the notification service name. A missing manager fails here instead of
    // later.
    NotificationManager manager =
        (NotificationManager) Preconditions.checkNotNull(
            ((NotificationManager) context.getSystemService("notification")));
    NotificationChannel channel =
        new NotificationChannel(channelId, context.getString(channelNameResId), importance);
    // channelDesc is a string resource id. 0 means the channel gets no description.
    if (channelDesc != 0) {
      channel.setDescription(context.getString(channelDesc));
    }
    manager.createNotificationChannel(channel);
  }
}
