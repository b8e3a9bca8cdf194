package unnamed;

/**
 * Notified when a LoadTarget item is added or removed.
 */
public interface EventCallback {
    void onItemAdded(LoadTarget item);

    void onItemRemoved(LoadTarget item);
}
