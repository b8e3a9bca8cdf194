/*
 * Wraps an AlertDialog single-choice list around a copied list of Items whose selected flags hold
 * the choice. show builds a new dialog from the current flags. A tap goes to onItemChosen, which
 * rewrites the flags, dismisses the dialog and then calls the listener.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled dialog listing options of which one is selected; picking one selects it, tells the
 * listener and closes the dialog.
 */
public class SingleChoiceDialog {
    public final Context context;
    public final String title;
    public final List<Item> items;
    public OnItemClickListener onItemClickListener;
    public AlertDialog dialog;

    public SingleChoiceDialog(Context context, String title, List<Item> items) {
        this.context = context;
        this.title = title;
        // The list is copied, so later adds or removes on the caller's list do not reach the
        // dialog. The Item objects themselves are shared, so their selected flags change for the
        // caller too. A null list gives an empty dialog.
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * The dialog is built on each show, so it marks the item selected last.
     */
    public void show() {
        CharSequence[] labels = new CharSequence[items.size()];
        // -1 tells the builder that no row is checked. If several items are marked selected, only
        // the first one is checked.
        int checked = -1;
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            labels[i] = item.text;
            if (item.selected && checked < 0) {
                checked = i;
            }
        }
        // The dialog reference is replaced on every show. dismiss and isShowing only act on the
        // dialog shown last.
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(labels, checked, (d, which) -> onItemChosen(which))
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Exactly one item ends up selected, the one at position. The dialog is closed before the
     * listener runs, so the listener sees the new selection. position must be a valid index, or
     * items.get throws.
     */
    public final void onItemChosen(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = i == position;
        }
        dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, items.get(position));
        }
    }

    /**
     * One option: its text and whether it is the selected one.
     */
    public static class Item {
        public final String text;
        public boolean selected;

        public Item(String text, boolean selected) {
            this.text = text;
            this.selected = selected;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Item item);
    }
}
