/*
 * Base adapter for one search result tab. It keeps the context, lifecycle owner and shared
 * SearchViewModel for its subclasses, and leaves only createItemHolder for each tab to supply.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list adapter of one search result tab; each tab builds its own row holders.
 */
public abstract class SearchResultAdapter extends BaseListAdapter {
    public final Context context;
    public final LifecycleOwner lifecycleOwner;
    public final SearchViewModel viewModel;

    public SearchResultAdapter(Context context, LifecycleOwner lifecycleOwner, SearchViewModel viewModel) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
    }

    /**
     * Redeclared abstract, so every tab must build its own holder for each view type.
     */
    @Override
    public abstract RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType);
}
