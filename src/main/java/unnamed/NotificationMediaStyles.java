/*
 * Static helpers create a framework Notification.MediaStyle and configure it. apply sets the
 * compact-view action indices and, from a compat session token, the media session, skipping either
 * when its argument is null and returning the same style for chaining; each other helper wraps one
 * framework call.
 */
package unnamed;

import android.app.Notification;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;

public abstract class NotificationMediaStyles {

    public static Notification.MediaStyle create() {
        return new Notification.MediaStyle();
    }

    public static Notification.MediaStyle apply(Notification.MediaStyle style, int[] actionsToShowInCompact,
                                                MediaSessionCompat.Token token) {
        // A null array leaves the style's compact-view actions unchanged.
        if (actionsToShowInCompact != null) {
            setCompactActions(style, actionsToShowInCompact);
        }
        if (token != null) {
            // The cast requires token.getToken() to return a framework MediaSession.Token.
            setSession(style, (MediaSession.Token) token.getToken());
        }
        return style;
    }

    public static void setSession(Notification.MediaStyle style, MediaSession.Token token) {
        style.setMediaSession(token);
    }

    public static void setStyle(Notification.Builder builder, Notification.MediaStyle style){
        builder.setStyle(style);
    }

    public static void setCompactActions(Notification.MediaStyle style, int... actions) {
        style.setShowActionsInCompactView(actions);
    }
}
