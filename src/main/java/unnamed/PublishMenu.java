/*
 * Builds the bottom sheet lazily on the first showMenu and reuses it on every later call, so the
 * entries and their listeners are created once per menu object. Subclasses implement the four
 * callbacks. The three post entries close the sheet before their callback runs, while the drafts
 * entry leaves it open and only calls onOpenDrafts.
 */
package unnamed;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.huawei.chaspark.R;

/**
 * The publish menu of the main screen's "+" button: a bottom sheet with the three kinds of post
 * and the draft box. The host decides what each entry does.
 */
public abstract class PublishMenu {
    private final Activity activity;
    /**
     * Null until the first showMenu, so hideMenu does nothing before then.
     */
    private BottomSheetDialog dialog;

    public PublishMenu(Activity activity) {
        this.activity = activity;
    }

    public abstract void onFirstOption();

    public abstract void onSecondOption();

    public abstract void onThirdOption();

    public abstract void onOpenDrafts();

    public void showMenu() {
        // Nothing is built or shown while the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new BottomSheetDialog(activity);
            LinearLayout list = new LinearLayout(activity);
            list.setOrientation(LinearLayout.VERTICAL);
            addEntry(list, R.string.publish_menu_article, v -> {
                hideMenu();
                onFirstOption();
            });
            addEntry(list, R.string.publish_menu_paper, v -> {
                hideMenu();
                onSecondOption();
            });
            addEntry(list, R.string.publish_menu_puzzle, v -> {
                hideMenu();
                onThirdOption();
            });
            addEntry(list, R.string.publish_menu_drafts, v -> onOpenDrafts());
            dialog.setContentView(list);
        }
        dialog.show();
    }

    public void hideMenu() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void addEntry(LinearLayout list, int textResId, View.OnClickListener listener) {
        TextView entry = new TextView(activity);
        // 16 dp converted to pixels for this screen: at density 2.0 it is 32 px, and at 2.75 it is
        // 44 px.
        int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        entry.setPadding(padding, padding, padding, padding);
        // The size is given in sp, so it also follows the user's font scale setting.
        entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        entry.setText(textResId);
        entry.setOnClickListener(listener);
        list.addView(entry);
    }
}
