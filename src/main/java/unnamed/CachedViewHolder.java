/*
 * A RecyclerView view holder that remembers each findViewById result by view id, so later lookups
 * skip the search of the item's hierarchy. It also lets callers chain click bindings on top of
 * that cache.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CachedViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final Context context;
    public final SparseArray<View> viewCache;

    public CachedViewHolder(Context context, View itemView) {
        super(itemView);
        this.viewCache = new SparseArray();
        this.rootView = itemView;
        this.context = context;
    }

    public final View getRootView() {
        return this.rootView;
    }

    public final View findCachedView(int id) {
        View view = this.viewCache.get(id);
        // A miss stores whatever findViewById returned. If that was null, the next call misses
        // again and searches again.
        if (view == null) {
            view = this.rootView.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * The id must exist in the item view, since the lookup result is used directly. Returns this
     * so bindings can be chained.
     */
    public final CachedViewHolder bindClick(int viewId, View.OnClickListener listener) {
        findCachedView(viewId).setOnClickListener(listener);
        return this;
    }

}
