/*
 * Generic single-method callback; T is the type of the tapped item.
 */
package unnamed;

/**
 * Told which item of a list was tapped.
 */
public interface OnItemClickListener<T> {
    void onItemClick(T item);
}
