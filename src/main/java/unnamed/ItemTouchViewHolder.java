/*
 * Hooks that let a row change its look while a drag holds it and restore its look when the drag
 * releases it.
 */
package unnamed;

/**
 * A list row that changes its look while a drag holds it: onItemSelected when the drag takes it,
 * onItemClear when the drag lets it go.
 */
public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
