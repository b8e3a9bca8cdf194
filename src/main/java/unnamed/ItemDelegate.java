/*
 * Base class for one row type of MultiTypeAdapter: a subclass supplies a layout id and a binding,
 * and may narrow the items it accepts through isForViewType. A delegate can instead act as a group
 * by holding child delegates, in which case the child chosen for an item does the drawing.
 * Children are only added, never removed, and the list is exposed as it is.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one kind of MultiTypeAdapter row: its layout and its binding. A delegate with children
 * draws nothing itself; the first child whose isForViewType accepts the item draws it.
 *
 * @param <T> the item type this delegate binds
 */
public abstract class ItemDelegate<T> {
    /**
     * Raw-typed, so children may bind item types other than T; the list is public and mutable, so
     * callers can change it directly as well as through addChildItemView.
     */
    public final List<ItemDelegate> children = new ArrayList<>();

    public abstract int getLayoutId();

    public abstract void onBindViewHolder(DelegateViewHolder holder, T item, int position);

    /**
     * Whether this delegate draws the item at that position; by default every item of its class.
     */
    public boolean isForViewType(T item, int position) {
        // Subclasses that share an item class override this to split it, for example by a field of
        // the item.
        return true;
    }

    public void addChildItemView(ItemDelegate child) {
        children.add(child);
    }

    public List<ItemDelegate> getChildItemViews() {
        return children;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }
}
