/*
 * Keeps one shared instance that shows confirm popups. Each popup shows a message, and its confirm
 * button runs the listener it is given; a call for an activity that cannot host a window does
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Shows the app's confirm sheets: a message with cancel and confirm, where confirm runs the given
 * action.
 */
public final class DialogManager {

    /**
     * Created when the class loads and never replaced, so every caller shares this one instance.
     */
    private static final DialogManager INSTANCE = new DialogManager();

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void showConfirm(Activity activity, String message, View.OnClickListener onConfirm) {
        // A null, finishing or destroyed activity returns without showing anything, and the
        // confirm action is then never run.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ConfirmPopup popup = new ConfirmPopup(activity, message);
        popup.setOnConfirmClickListener(onConfirm);
        popup.show();
    }
}
