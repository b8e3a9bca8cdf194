/*
 * Singleton that writes the start_basic flag, starts MainActivity or BasicHomeActivity, and
 * finishes the calling activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.huawei.chaspark.MainActivity;
import com.huawei.chaspark.ui.main.BasicHomeActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

/**
 * Leaves the splash screen for the full app or for the basic mode that a user who has not agreed
 * to the privacy documents may use.
 */
public final class Navigator {
    public static final Navigator instance = new Navigator();

    private Navigator() {
    }

    /**
     * With fullMode false the basic mode is remembered ("start_basic"), so later starts go there
     * directly until the user agrees.
     */
    public void open(Activity activity, boolean fullMode) {
        Intent intent;
        if (fullMode) {
            // Full mode clears the flag, so later starts no longer go straight to basic mode.
            SharedPreferencesUtils.setParam("start_basic", false);
            intent = new Intent(activity, MainActivity.class);
        } else {
            SharedPreferencesUtils.setParam("start_basic", true);
            intent = new Intent(activity, BasicHomeActivity.class);
        }
        activity.startActivity(intent);
        // finish runs after startActivity, so the calling screen leaves the back stack and Back
        // does not return to it.
        activity.finish();
    }
}
