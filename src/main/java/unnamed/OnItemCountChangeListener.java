/*
 * Callback that gets only the new total, not which item changed.
 */
package unnamed;

/**
 * Told the new number of items after a list field adds or removes one.
 */
public interface OnItemCountChangeListener {
    void onItemCountChanged(int count);
}
