/*
 * Tracks the mute state and shows a toast only when it changes from false to true. init must run
 * first: it stores the activity and seeds the state from LoginManager, so a user who is already
 * muted gets no toast.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.huawei.chaspark.R;
import com.huawei.chaspark.login.LoginManager;

/**
 * Keeps the main screen's view of the speaking ban: the state starts from the stored user info,
 * and a change to muted tells the user once.
 */
public final class MuteHelper {
    private Activity activity;
    private boolean muted;

    public void init(Activity activity) {
        this.activity = activity;
        this.muted = LoginManager.getInstance().isMute();
    }

    public void setMuted(boolean muted) {
        // Computed before the field is overwritten; repeated true calls show nothing.
        boolean becameMuted = muted && !this.muted;
        this.muted = muted;
        // No toast without an activity, or while it is finishing; the state is still updated.
        if (becameMuted && activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> Toast.makeText(activity, R.string.user_muted_tip, Toast.LENGTH_SHORT).show());
        }
    }
}
