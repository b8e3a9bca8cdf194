/*
 * Ties one list page to a category of the parent fragment's MeetingViewModel. The constructor
 * observes that category's rows into the RowAdapter and its page results into LoadMoreState, then
 * loads page 1 if the category has no rows yet. loadMore then asks for further pages. Subclasses
 * supply the category, the row holder and the row binding, which the adapter calls back for every
 * row.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one list page of the academic meeting column: the rows of one category of the parent's
 * MeetingViewModel, its list adapter and the paging when the list is scrolled to its end.
 */
public abstract class MeetingListDelegate {
    public final Fragment parent;
    public final MeetingViewModel viewModel;
    public final LoadMoreState loadMoreState = new LoadMoreState();
    public final RowAdapter adapter = new RowAdapter();

    public MeetingListDelegate(Fragment parent) {
        this.parent = parent;
        // The provider is scoped to the parent fragment, so all delegates of one fragment share a
        // single MeetingViewModel and its per-category lists.
        this.viewModel = new ViewModelProvider(parent).get(MeetingViewModel.class);
        // category() runs here, during construction, before subclass fields are set, so
        // implementations must not depend on them.
        String category = category();
        // The observers are bound to the fragment's view lifecycle, so the delegate must be built
        // after the fragment's view exists; getViewLifecycleOwner throws before that.
        viewModel.getListRows(category).observe(parent.getViewLifecycleOwner(), rows -> adapter.setRows(rows));
        // Fires after every page result, success or failure. hasMore is read at that moment, and
        // onPage updates it before setting pageLoaded.
        viewModel.getPageLoaded(category).observe(parent.getViewLifecycleOwner(),
                success -> loadMoreState.markFinished(success, viewModel.hasMore(category)));
        // A list shown for the first time loads its first page.
        if (viewModel.getListRows(category).getValue() == null) {
            viewModel.reloadList(category);
        }
    }

    /**
     * The list category of the view model this page shows.
     */
    public abstract String category();

    public abstract RecyclerView.ViewHolder createRowHolder(ViewGroup parent);

    public abstract void bindRow(RecyclerView.ViewHolder holder, Object row, int position);

    public RecyclerView.Adapter<RecyclerView.ViewHolder> listAdapter() {
        return adapter;
    }

    public LoadMoreState loadMoreState() {
        return loadMoreState;
    }

    public void loadMore() {
        // The next page number comes from the view model's stored query, whose current page onPage
        // advances only after a page arrives.
        viewModel.loadNextPage(category());
    }

    public final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Raw list, because each category has its own row type; bindRow in the subclass does the
         * cast.
         */
        public final List rows = new ArrayList();

        @SuppressWarnings("unchecked")
        public void setRows(List newRows) {
            // The adapter copies the rows rather than keeping the LiveData's list; null, as before
            // the first page, leaves it empty.
            rows.clear();
            if (newRows != null) {
                rows.addAll(newRows);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createRowHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindRow(holder, rows.get(position), position);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
