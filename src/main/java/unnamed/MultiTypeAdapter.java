/*
 * Adapts one list of mixed items to RecyclerView by mapping each item to a leaf ItemDelegate.
 * register records a class and its delegate, then flattens the delegate's tree of children into
 * leaves. getItemViewType tries the registered classes in order, walks the matching delegate's
 * tree to the first leaf that accepts the item, and returns that leaf's index. Creating and
 * binding use that index to get back the same leaf, so leaves must not change once items are
 * shown.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter for lists of mixed item classes: each class is registered with the
 * ItemDelegate that draws it.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<DelegateViewHolder> {
    /**
     * Parallel to delegates: index i here is the class handled by delegates at index i.
     */
    public final List<Class<?>> classes = new ArrayList<>();
    public final List<ItemDelegate> delegates = new ArrayList<>();
    /**
     * The delegates that draw rows (those without children), in registration order; a row's view
     * type is its delegate's index here.
     */
    public final List<ItemDelegate> leaves = new ArrayList<>();
    /**
     * Raw list of any item type; each element must match a registered class or getItemViewType
     * throws.
     */
    public List items = new ArrayList();

    public static MultiTypeAdapter create() {
        return new MultiTypeAdapter();
    }

    public <T> MultiTypeAdapter register(Class<T> clazz, ItemDelegate<? super T> delegate) {
        classes.add(clazz);
        delegates.add(delegate);
        addLeaves(delegate);
        return this;
    }

    /**
     * Depth first, in child order, so the leaf indices follow registration order and tree order.
     */
    public final void addLeaves(ItemDelegate delegate) {
        if (delegate.hasChildren()) {
            for (Object child : delegate.getChildItemViews()) {
                addLeaves((ItemDelegate) child);
            }
        } else {
            leaves.add(delegate);
        }
    }

    public void setItems(List items) {
        // A null list becomes an empty one, so getItemCount never sees null. The given list is
        // kept rather than copied, and nothing notifies the adapter here.
        this.items = items == null ? new ArrayList() : items;
    }

    public List getItems() {
        return items;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // The first matching class is tried first. If its delegate tree rejects the item, the loop
        // continues, so a class registered twice falls through to the second delegate.
        for (int i = 0; i < delegates.size(); i++) {
            if (classes.get(i).isInstance(item)) {
                ItemDelegate found = find(delegates.get(i), item, position);
                if (found != null) {
                    // indexOf returns the first equal leaf. A leaf reachable from two
                    // registrations therefore always maps to one index.
                    return leaves.indexOf(found);
                }
            }
        }
        // Reached when no registered class matches, or every matching tree rejects the item.
        throw new IllegalStateException("No ItemDelegate registered for " + item.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    public final ItemDelegate find(ItemDelegate delegate, Object item, int position) {
        // A parent that rejects the item prunes its whole subtree.
        if (!delegate.isForViewType(item, position)) {
            return null;
        }
        if (!delegate.hasChildren()) {
            return delegate;
        }
        // Children are tried in order and the first accepting leaf wins. Returning null lets
        // getItemViewType try later registrations.
        for (Object child : delegate.getChildItemViews()) {
            ItemDelegate found = find((ItemDelegate) child, item, position);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public DelegateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is an index into leaves, as returned by getItemViewType.
        ItemDelegate delegate = leaves.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(delegate.getLayoutId(), parent, false);
        return new DelegateViewHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(DelegateViewHolder holder, int position) {
        // The holder's view type, not the item, selects the delegate, so each holder is bound by
        // the leaf whose layout it inflated.
        leaves.get(holder.getItemViewType()).onBindViewHolder(holder, items.get(position), position);
    }
}
