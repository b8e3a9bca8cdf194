/*
 * Wraps one ActivityResultLauncher: launch starts the given intent, and the result comes back
 * through handleResult, which maps the finish type extra onto the two ResultListener calls. The
 * listener can be set at any time before the result arrives; if none is set, the result is
 * dropped.
 */
package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

/**
 * Opens the article post screen and tells the listener how it finished: published (finish type
 * 500) or left (501), as PostArticleHelper sets them.
 */
public final class PostLauncher {
    public final FragmentActivity activity;
    public final ActivityResultLauncher<Intent> resultLauncher;
    public ResultListener listener;

    /**
     * Registers for the result, so it must be created before the activity is started.
     */
    public PostLauncher(FragmentActivity activity) {
        this.activity = activity;
        // Registering later than the activity's STARTED state makes registerForActivityResult
        // throw IllegalStateException.
        this.resultLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::handleResult);
    }

    public void launch(Intent intent) {
        resultLauncher.launch(intent);
    }

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    public final void handleResult(ActivityResult result) {
        // -1 is Activity.RESULT_OK; a cancelled result, a null result or a missing listener ends
        // here without any call.
        if (listener == null || result == null || result.getResultCode() != -1) {
            return;
        }
        Intent data = result.getData();
        if (data == null) {
            return;
        }
        // A missing extra reads as 0, which, like any type other than 500 or 501, calls neither
        // listener method.
        int finishType = data.getIntExtra("extra_finish_type", 0);
        if (finishType == 500) {
            listener.onFinishSuccess();
        } else if (finishType == 501) {
            listener.onFinishBack();
        }
    }

    public interface ResultListener {
        void onFinishSuccess();

        void onFinishBack();
    }
}
