/*
 * Contract for list adapters that take a first page and then append further pages. setItems and
 * replaceItems are two names for the same operation. Each default delegates to the other, so an
 * implementation must override at least one of them; if it overrides neither, the two defaults
 * call each other until the stack overflows.
 */
package unnamed;

import java.util.List;

/**
 * A list adapter whose rows can be replaced by a first page and extended by the next pages.
 * Implementations override setItems or replaceItems (each defaults to the other) and appendItems.
 *
 * @param <T> the row type
 */
public interface ItemListUpdater<T> {
    default void setItems(List<T> items) {
        replaceItems(items);
    }

    default void replaceItems(List<T> items) {
        setItems(items);
    }

    void appendItems(List<T> items);
}
