/*
 * Turns a NotificationCompat style into a framework media style. The three content-view hooks
 * return null, so this style supplies no custom RemoteViews of its own. All the work is in apply,
 * which builds a framework MediaStyle and sets it on the framework builder behind the compat
 * accessor.
 */
package unnamed;

import android.app.Notification;
import android.widget.RemoteViews;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;

public class CustomNotificationStyle extends NotificationCompat.Style {

    /**
     * A null here means no custom collapsed view is supplied, leaving layout to the framework
     * media style set in apply.
     */
    @Override
    public RemoteViews makeContentView(NotificationBuilderWithBuilderAccessor builder) {
        return null;
    }

    @Override
    public RemoteViews makeBigContentView(NotificationBuilderWithBuilderAccessor builder) {
        return null;
    }

    @Override
    public RemoteViews makeHeadsUpContentView(NotificationBuilderWithBuilderAccessor builder) {
        return null;
    }

    // Sets a framework media style, filled with the compact actions and token, on the wrapped builder.
    @Override
    public void apply(NotificationBuilderWithBuilderAccessor builder) {
        // MediaStyle is a framework style, so it must be set on the underlying
        // Notification.Builder rather than the compat wrapper.
        final Notification.Builder fwWrapper = builder.getBuilder();
        Notification.MediaStyle fwStyle =
                NotificationMediaStyles.apply(
                        NotificationHelper.createMediaStyle(),
                        compactActionIndices,
                        sessionToken);
        NotificationMediaStyles.setStyle(fwWrapper, fwStyle);
    }
}
