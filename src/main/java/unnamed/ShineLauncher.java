/*
 * Wraps an Activity Result launcher around SparkShineActivity. The constructor registers
 * handleResult as the callback, and openDraft launches the activity with the content id and
 * from_published set to false. When it returns, handleResult reads the finish type and calls the
 * listener, which may be set any time before the result arrives.
 */
package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.ui.puzzle.SparkShineActivity;

/**
 * Opens a spark ("shine") draft in SparkShineActivity and tells the listener how it finished:
 * published (finish type 2) or left (1), as SparkShineActivity sets them.
 */
public final class ShineLauncher {
    public final FragmentActivity activity;
    public final ActivityResultLauncher<Intent> resultLauncher;
    public ResultListener listener;

    /**
     * Registers for the result, so it must be created before the activity is started.
     */
    public ShineLauncher(FragmentActivity activity) {
        this.activity = activity;
        // The same launcher is reused for every openDraft, and every result is delivered to
        // handleResult.
        this.resultLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::handleResult);
    }

    public void openDraft(String contentId) {
        Intent intent = new Intent(activity, SparkShineActivity.class);
        intent.putExtra("sparks_content_id", contentId);
        intent.putExtra("from_published", false);
        resultLauncher.launch(intent);
    }

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    public final void handleResult(ActivityResult result) {
        // -1 is Activity.RESULT_OK, so any other result code, a missing listener or a null result
        // are all ignored.
        if (listener == null || result == null || result.getResultCode() != -1) {
            return;
        }
        Intent data = result.getData();
        if (data == null) {
            return;
        }
        // A missing extra reads as 0 and matches neither branch, so no listener method runs. Any
        // type other than 1 or 2 is ignored the same way.
        int finishType = data.getIntExtra("extra_finish_type", 0);
        if (finishType == 2) {
            listener.onFinishSuccess();
        } else if (finishType == 1) {
            listener.onFinishBack();
        }
    }

    public interface ResultListener {
        void onFinishSuccess();

        void onFinishBack();
    }
}
