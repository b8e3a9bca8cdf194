/*
 * Clears the full mode before the switch to basic mode. Playback is released if an AudioManager
 * exists, then every screen in ActivityStack is finished except those of the top screen's class.
 */
package unnamed;

import android.app.Activity;

import com.huawei.chaspark.manager.AudioManager;

/**
 * Leaves the full service before the app switches to basic mode: audio playback stops, and every
 * screen except the one on top (the screen making the switch) is closed, so nothing of the full
 * mode stays behind the basic home.
 */
public final class AppStateUtils {

    private AppStateUtils() {
    }

    public static void resetAppState() {
        AudioManager audioManager = AudioManager.getInstance();
        if (audioManager != null) {
            audioManager.release();
        }
        Activity top = ActivityStack.getInstance().getTopActivity();
        if (top != null) {
            ActivityStack.getInstance().finishAllExcept(top.getClass().getName());
        } else {
            // With no top screen there is nothing to keep, so all screens are finished.
            ActivityStack.getInstance().finishAll();
        }
    }
}
