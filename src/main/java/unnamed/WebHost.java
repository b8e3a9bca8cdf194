/*
 * Declares what web-page helpers can ask of the page container. They can reload the page, evaluate
 * script, play video, pick attachments, take the next unclaimed activity result, and leave or
 * return to the main screen. Callers see only these signatures, so any container that implements
 * them can host the helpers.
 */
package unnamed;

import android.webkit.ValueCallback;

import androidx.activity.result.ActivityResultCallback;

import com.huawei.chaspark.util.AttachmentPicker;
import com.huawei.chaspark.webview.plugin.entry.PlayVideoInfo;

/**
 * What the web page container offers beyond ActivityHost: page reloads, scripts with results,
 * its video player, its attachment picker and how it was opened.
 */
public interface WebHost {
    void setVideoActive(boolean active);

    /**
     * Reloads the page with the app's current language in its user agent.
     */
    void reloadWithLanguage();

    /**
     * The callback that receives the next activity result no launcher consumed.
     */
    void setPendingResultCallback(ActivityResultCallback callback);

    AttachmentPicker getAttachmentPicker();

    /**
     * Makes the page reload when the container is shown again.
     */
    void setNeedReload();

    String getSource();

    boolean isExternalJump();

    void initRecorderDeferred();

    void evaluateJs(String script, ValueCallback callback);

    void playVideo(PlayVideoInfo videoInfo);

    void finishOrOpenMain();

    void setCustomViewShowing(boolean showing);
}
