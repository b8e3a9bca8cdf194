/*
 * Replaces an adapter's rows by diffing copies of the old and new lists. It then sets the new list
 * and sends only the computed inserts, removals, moves and changes. The caller's item callback
 * decides identity and equal content. The two-argument submitList adds a ready notice after the
 * update.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets new rows on a MultiTypeAdapter through a diff against the rows it shows, so only the rows
 * the item callback finds changed, moved, added or removed are redrawn.
 */
public class AdapterWrapper {
    public final MultiTypeAdapter adapter;
    public final DiffUtil.ItemCallback<Object> itemCallback;

    public AdapterWrapper(MultiTypeAdapter adapter, DiffUtil.ItemCallback<Object> itemCallback) {
        this.adapter = adapter;
        this.itemCallback = itemCallback;
    }

    public void submitList(List list) {
        // Both lists are copied, so later changes to the caller's list or to the adapter's list
        // cannot shift the positions the diff works on.
        List oldItems = new ArrayList(adapter.getItems());
        // A null list is treated as empty, so every old row is removed.
        List newItems = list == null ? new ArrayList() : new ArrayList(list);
        // calculateDiff runs synchronously on the calling thread, and its single-argument form
        // detects moves.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return itemCallback.areItemsTheSame(oldItems.get(oldPosition), newItems.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return itemCallback.areContentsTheSame(oldItems.get(oldPosition), newItems.get(newPosition));
            }
        });
        // The new items are set before dispatching, so that when the notifications run, the
        // adapter already reports the new count and rows.
        adapter.setItems(newItems);
        result.dispatchUpdatesTo(adapter);
    }

    /**
     * Sets the rows, then tells the callback that the page's content is shown.
     */
    public void submitList(List list, ReadyCallback callback) {
        // The callback runs right after the updates are dispatched, on the same thread; a null
        // callback is skipped.
        submitList(list);
        if (callback != null) {
            callback.onReady();
        }
    }
}
