/*
 * Opens either topics screen for a result and reports how it finished to a ResultListener. The
 * result launcher is registered in the constructor, so an instance must be built while the
 * activity can still register, before it reaches STARTED. Both open methods send the topic id, the
 * content id and from_published false, and results come back through resultCallback into
 * handleResult.
 */
package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.ui.topics.TopicsCooperationActivity;
import com.huawei.chaspark.ui.topics.TopicsRecommendActivity;

public final class TopicsLauncher {
    public final FragmentActivity activity;
    public final ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Field initialisers run before the constructor body, so this callback already exists when it
     * is registered below.
     */
    public final ActivityResultCallback<ActivityResult> resultCallback = result -> onResult(this, result);
    /**
     * May be set or cleared at any time; while it is null, results are ignored.
     */
    public ResultListener listener;

    public TopicsLauncher(FragmentActivity activity) {
        this.activity = activity;
        this.resultLauncher = this.activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this.resultCallback);
    }

    /**
     * Static bridge from the callback lambda to handleResult.
     */
    public static void onResult(TopicsLauncher launcher, ActivityResult activityResult) {
        launcher.handleResult(activityResult);
    }

    public void openTopicsCooperation(String topicsId, String contentId) {
        Intent intent = new Intent(this.activity, TopicsCooperationActivity.class);
        intent.putExtra("topics_id", topicsId);
        intent.putExtra("content_id", contentId);
        intent.putExtra("from_published", false);
        this.resultLauncher.launch(intent);
    }

    public void openTopicsRecommend(String topicsId, String contentId) {
        Intent intent = new Intent(this.activity, TopicsRecommendActivity.class);
        intent.putExtra("topics_id", topicsId);
        intent.putExtra("content_id", contentId);
        intent.putExtra("from_published", false);
        this.resultLauncher.launch(intent);
    }


    public final void handleResult(ActivityResult activityResult) {
        ResultListener resultListener = this.listener;
        if (resultListener != null) {
            // -1 is RESULT_OK; cancelled or other results are dropped.
            if (-1 != activityResult.getResultCode()) {
                return;
            }
            Intent intent = activityResult.getData();
            if (intent != null) {
                Logger.debug("TopicsLauncher", "mResultCallback");
                // A missing extra reads as 0 and, like any value other than 1 or 2, is ignored.
                switch (intent.getIntExtra("extra_finish_type", 0)) {
                    case 1:
                        resultListener.onFinishSuccess();
                        break;
                    case 2:
                        resultListener.onFinishBack();
                        break;
                    default:
                        break;
                }
            }
        }
    }


    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public static abstract class ResultListener {
        public abstract void onFinishBack();

        public abstract void onFinishSuccess();

    }

}
