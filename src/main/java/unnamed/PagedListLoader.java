/*
 * Wraps an AsyncListDiffer bound to the adapter. The differ works out the difference between the
 * old and new lists off the main thread and dispatches the row changes to the adapter. After the
 * differ commits, submitList also hands the adapter its own copy of the rows and then runs the
 * caller's callback, so the differ and the adapter end up holding the same contents.
 */
package unnamed;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds pages of rows into a MultiTypeAdapter: the new list is diffed in the background and the
 * adapter's rows are replaced when the diff commits.
 *
 * @param <T> the row type
 */
public class PagedListLoader<T> {
    public final MultiTypeAdapter adapter;
    public final AsyncListDiffer<Object> differ;

    @SuppressWarnings("unchecked")
    public PagedListLoader(MultiTypeAdapter adapter, DiffUtil.ItemCallback<? super T> diffCallback) {
        this.adapter = adapter;
        // The cast is unchecked, so the callback must accept every object the submitted lists
        // hold, since the differ works on Object.
        this.differ = new AsyncListDiffer<>(adapter, (DiffUtil.ItemCallback<Object>) diffCallback);
    }

    public void submitList(List<? extends T> list) {
        submitList(list, null);
    }

    /**
     * The callback, if any, runs after the adapter holds the new rows.
     */
    public void submitList(List<? extends T> list, SubmitCallback callback) {
        // A null list becomes empty and clears the rows; copying keeps later changes to the
        // caller's list away from the differ.
        List<Object> rows = list == null ? new ArrayList<>() : new ArrayList<>(list);
        differ.submitList(rows, () -> {
            adapter.setItems(new ArrayList<>(rows));
            if (callback != null) {
                callback.onSubmitted();
            }
        });
    }

    /**
     * The rows last committed to the adapter.
     */
    public List<Object> getCurrentList() {
        return differ.getCurrentList();
    }
}
