/*
 * FIFO queue that rejects items already present by equals, so each value is queued at most once at
 * a time.
 */
package unnamed;

import java.util.LinkedList;

public abstract class UniqueQueue<T> {
    public final LinkedList<T> queue = new LinkedList<>();

    public void clear() {
        queue.clear();
    }

    public T poll() {
        return queue.poll();
    }

    public final boolean contains(T item) {
        return queue.contains(item);
    }

    public boolean offerUnique(T item) {
        // contains scans the whole list, so each offer costs time linear in queue length.
        if (contains(item)) {
            return false;
        }
        return queue.add(item);
    }
}
