/*
 * A notification style that, when applied, builds a media style through the
 * NotificationMediaStyles helpers from compactActionIndices and sessionToken and sets it on the
 * underlying builder. It supplies no custom content views, and its setters return the same
 * instance so calls can be chained.
 */
package unnamed;

import android.app.PendingIntent;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.RemoteViews;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;

public class MediaStyle extends NotificationCompat.Style {

    public int[] compactActionIndices = null;

    public PendingIntent contentIntent;

    public MediaSessionCompat.Token sessionToken;

    @Override
    public void apply(NotificationBuilderWithBuilderAccessor builder) {
        // Only the indices and the token reach the helper; contentIntent is not part of this call.
        NotificationMediaStyles.setStyle(builder.getBuilder(),
                NotificationMediaStyles.apply(NotificationMediaStyles.create(), compactActionIndices, sessionToken));
    }

    @Override
    public RemoteViews makeBigContentView(NotificationBuilderWithBuilderAccessor builder) {
        // No custom layout is produced here, and makeContentView below returns null in the same
        // way.
        return null;
    }

    @Override
    public RemoteViews makeContentView(NotificationBuilderWithBuilderAccessor builder) {
        return null;
    }

    public MediaStyle setContentIntent(PendingIntent intent) {
        contentIntent = intent;
        return this;
    }

    public MediaStyle setCompactActionIndices(int... indices) {
        // Varargs store the array as given, without a copy; when a caller passes an int[]
        // directly, later changes to it show up here.
        this.compactActionIndices = indices;
        return this;
    }
}
