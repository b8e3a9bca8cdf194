/*
 * Wraps a row view and caches findViewById results per id, so repeated binds skip the tree search.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of MultiTypeAdapter rows; remembers the views it has looked up by id.
 */
public class DelegateViewHolder extends RecyclerView.ViewHolder {
    public final SparseArray<View> views = new SparseArray<>();

    public DelegateViewHolder(View itemView) {
        super(itemView);
    }

    public View getView() {
        return itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public View getRootView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A missing id is not cached, so each later call searches the tree again and returns
            // null.
            if (view != null) {
                views.put(id, view);
            }
        }
        // Unchecked: asking for the wrong view type fails with ClassCastException where the caller
        // uses the result.
        return (V) view;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public View findCachedView(int id) {
        return getView(id);
    }

    public DelegateViewHolder bindClick(int id, View.OnClickListener listener) {
        return setOnClickListener(id, listener);
    }

    public DelegateViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        View view = getView(id);
        // An id not in the row is ignored; the holder is returned for chaining.
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }
}
