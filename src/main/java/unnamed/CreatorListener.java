/*
 * Generic over the entry type; callers receive both index and value.
 */
package unnamed;

/**
 * Told which entry of a picker was chosen: its position and the entry itself.
 */
public interface CreatorListener<T> {
    void onOptionSelected(int position, T item);
}
