/*
 * Lets the JS plugins drive a web page container without knowing its class. Abstract methods cover
 * the page, script running, launchers, and window and media settings. The default methods build on
 * getActivity and check for a null activity first, so a call after the page has gone does nothing.
 * getToken reads shared preferences instead, and isAlive lets a plugin check the host before it
 * touches the UI.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.chaspark.base.AudioPlayStateListener;
import com.huawei.chaspark.ui.main.mine.MineFeedbackActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.plugin.entry.PlayVideoInfo;

import java.io.File;
import java.util.HashMap;

/**
 * The web page container (H5CommonFragment) as the JS plugins see it: its activity, its page, its
 * scripts, launchers and window settings.
 */
public interface ActivityHost extends LifecycleOwner {
    /**
     * May be null, which is why the default methods below check for it.
     */
    FragmentActivity getActivity();

    String getUrl();

    void reload();

    void close();

    /**
     * Makes the back key finish the activity instead of going back in the page history.
     */
    void markFinishOnBack();

    void gotoLogin();

    void runScript(String script);

    /**
     * The launcher registered under key, or null when there is none.
     */
    ActivityResultLauncher getLauncher(String key);

    /**
     * Activity results that no launcher of the host consumed go to handler.
     */
    void registerResultHandler(ActivityResultHandler handler);

    void setTitleBarColor(int color);

    void setStatusBarColor(int color);

    void setImmersive(boolean fullScreen);

    /**
     * The page's own video is in full screen (true) or left it; while it is, back asks the page to
     * leave full screen.
     */
    void setCustomViewShowing(boolean showing);

    void setLongClickEnabled(boolean enabled);

    void setPlayStateListener(AudioPlayStateListener listener);

    void play(String contentId, String title, String columnType, String author);

    void downloadFileFromPage(String attachmentId, String columnType);

    void uploadAvatar(File file, HashMap headers);

    void playVideo(PlayVideoInfo videoInfo);

    void setVideoActive(boolean active);

    /**
     * False when there is no activity, or when the activity is finishing or destroyed. Plugins
     * should check it before touching the UI from a callback.
     */
    default boolean isAlive() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * The signed-in user's token, "" when signed out.
     */
    default String getToken() {
        // Reads the value stored under "X-Authorization", with "" as the fallback. The cast
        // requires the value to be stored as a String.
        return (String) SharedPreferencesUtils.getParam("X-Authorization", "");
    }

    /**
     * FLAG_SECURE keeps the window out of screenshots and screen recordings. With no activity
     * nothing changes.
     */
    default void setScreenshotBlocked(boolean blocked) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (blocked) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Starts MineFeedbackActivity from the host's activity, and does nothing when there is no
     * activity.
     */
    default void openFeedback() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, MineFeedbackActivity.class));
        }
    }
}
