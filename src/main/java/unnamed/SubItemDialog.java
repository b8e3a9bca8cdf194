/*
 * Builds a single-choice AlertDialog from a puzzle's sub-items. The titles are the labels, and the
 * first item whose contentId equals the current id is pre-checked. Subclasses implement
 * onItemSelected. The dialog dismisses itself before calling it with the tapped index and the
 * matching item from the same list.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.puzzle.bean.PuzzleSubItem;

import java.util.List;

/**
 * Lists the sub-items of a puzzle by title with the current one checked; tapping an item closes
 * the dialog and hands the choice to onItemSelected.
 */
public abstract class SubItemDialog {
    private final Context context;
    private final List<PuzzleSubItem> items;
    /**
     * Compared with each item's contentId; when it is null or empty, no item is checked.
     */
    private final String currentSubContentId;

    public SubItemDialog(Context context, List<PuzzleSubItem> items, String currentSubContentId) {
        this.context = context;
        this.items = items;
        this.currentSubContentId = currentSubContentId;
    }

    public abstract void onItemSelected(int index, PuzzleSubItem item);

    public void show() {
        // The list is read when show runs and must not be null.
        CharSequence[] titles = new CharSequence[items.size()];
        // -1 tells setSingleChoiceItems to check no item.
        int checked = -1;
        for (int i = 0; i < items.size(); i++) {
            PuzzleSubItem item = items.get(i);
            titles[i] = item.title;
            // checked < 0 keeps the first match when several items share the content id.
            if (checked < 0 && !TextUtils.isEmpty(currentSubContentId)
                    && TextUtils.equals(currentSubContentId, item.contentId)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.publish_please_select)
                .setSingleChoiceItems(titles, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which is the tapped row index, and it matches items because the titles
                        // were built in list order.
                        onItemSelected(which, items.get(which));
                    }
                })
                .show();
    }
}
