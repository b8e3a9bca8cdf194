/*
 * Starts the publish editors through one activity result launcher registered in the constructor.
 * Two entries open PostArticleActivity with column and origin extras; the third opens
 * PuzzleRecommendActivity. When an editor returns, onEditorResult tells the Callback if the
 * content was kept as a draft.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.huawei.chaspark.ui.post.PostArticleActivity;
import com.huawei.chaspark.ui.puzzle.PuzzleRecommendActivity;

/**
 * Opens the editors behind the publish menu's entries and reports when an editor was left with
 * its content kept as a draft (a cancelled result that carries "draft_payload").
 */
public final class DraftManager {
    private final ComponentActivity activity;
    private final ActivityResultLauncher<Intent> editorLauncher;
    private Callback callback;

    public DraftManager(ComponentActivity activity) {
        this.activity = activity;
        // AndroidX requires registerForActivityResult to be called before the activity is started,
        // so this object must be built early, for example while the activity is being created.
        this.editorLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::onEditorResult);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * An original article in the hotspots column.
     */
    public void handleFirstOption() {
        editorLauncher.launch(articleIntent("hotspots", 1));
    }

    /**
     * A shared paper in the selected papers column.
     */
    public void handleSecondOption() {
        editorLauncher.launch(articleIntent("selectedPapers", 0));
    }

    /**
     * A technical puzzle recommendation.
     */
    public void handleThirdOption() {
        editorLauncher.launch(new Intent(activity, PuzzleRecommendActivity.class));
    }

    /**
     * ownerType is the opposite of isOriginal: ("hotspots", 1) sends is_original=1 and
     * owner_type=0, and ("selectedPapers", 0) sends 0 and 1.
     */
    private Intent articleIntent(String columnType, int isOriginal) {
        Intent intent = new Intent(activity, PostArticleActivity.class);
        intent.putExtra("column_type", columnType);
        intent.putExtra("is_original", isOriginal);
        intent.putExtra("owner_type", isOriginal == 1 ? 0 : 1);
        return intent;
    }

    private void onEditorResult(ActivityResult result) {
        Intent data = result.getData();
        // Only a cancelled result that carries the "draft_payload" extra counts as a saved draft;
        // RESULT_OK is ignored. If no callback is set when the result arrives, the event is
        // dropped.
        if (result.getResultCode() == Activity.RESULT_CANCELED && data != null
                && data.hasExtra("draft_payload") && callback != null) {
            callback.onSavedToDrafts();
        }
    }

    public interface Callback {
        void onSavedToDrafts();
    }
}
