/*
 * Feeds new lists to a BaseListAdapter through an AsyncListDiffer, which computes the difference
 * off the main thread and notifies the adapter of the changes. Once the differ commits a list, the
 * same list is handed to the adapter's setItems. An optional callback runs after that.
 */
package unnamed;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ListDiffSubmitter {
    public final BaseListAdapter adapter;
    public final AsyncListDiffer differ;

    public ListDiffSubmitter(BaseListAdapter baseListAdapter, DiffUtil.ItemCallback itemCallback) {
        Intrinsics.checkNotNullParameter(baseListAdapter, "adapter");
        Intrinsics.checkNotNullParameter(itemCallback, "diffCallback");
        this.adapter = baseListAdapter;
        // The differ reports its change events to this adapter.
        this.differ = new AsyncListDiffer(baseListAdapter, itemCallback);
    }

    public static final void refreshAdapter(ListDiffSubmitter listDiffSubmitter, List list) {
        Intrinsics.checkNotNullParameter(listDiffSubmitter, "this$0");
        Intrinsics.checkNotNullParameter(list, "$list");
        // Runs as the differ's commit callback, after the new list has been committed.
        listDiffSubmitter.adapter.setItems(list);
    }

    public static final void refreshAdapterThenCallback(ListDiffSubmitter listDiffSubmitter, List list, SubmitCallback commitCallback) {
        Intrinsics.checkNotNullParameter(listDiffSubmitter, "this$0");
        Intrinsics.checkNotNullParameter(list, "$list");
        listDiffSubmitter.adapter.setItems(list);
        // A null callback is allowed and simply skipped.
        if (commitCallback != null) {
            commitCallback.onSubmitted();
        }
    }

    public final void submitList(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // If another list is submitted before this diff completes, the differ may drop this one
        // without running its callback, so setItems then receives only the latest list.
        this.differ.submitList(list, () -> ListDiffSubmitter.refreshAdapter(this, list));
    }

    public final void submitListWithCallback(List list, SubmitCallback commitCallback) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.differ.submitList(list, () -> ListDiffSubmitter.refreshAdapterThenCallback(this, list, commitCallback));
    }
}
