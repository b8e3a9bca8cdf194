package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlinx.coroutines.internal.LockFreeTaskQueueCore;

/**
 * Queue whose current core lives in _cur and is replaced by compare-and-set. Any thread that finds
 * the core unusable helps move _cur to cur.next() and then retries.
 */
public class LockFreeQueue {
    /**
     * The updater finds the field by the name "_cur" and needs it to be volatile. Renaming the
     * field or dropping volatile makes class initialization fail.
     */
    public static final AtomicReferenceFieldUpdater updater = AtomicReferenceFieldUpdater.newUpdater(
            LockFreeQueue.class, Object.class, "_cur");
    private volatile Object _cur;

    public LockFreeQueue(boolean single) {
        // The first core has capacity 8, and the single flag is passed on to it.
        _cur = new LockFreeTaskQueueCore(8, single);
    }

    /**
     * Adds the element at the end of this queue; returns true when it was added.
     */
    public final boolean addLast(Object element) {
        while (true) {
            LockFreeTaskQueueCore cur = (LockFreeTaskQueueCore) updater.get(this);
            // Result codes: 0 means added, 1 means retry on the next core, and 2 means rejected.
            // Any other code retries on the same core.
            int result = cur.addLast(element);
            if (result == 0) {
                return true; // added
            } else if (result != 1) {
                if (result == 2) {
                    return false;
                }
            } else {
                // advance to the next core
                updater.compareAndSet(this, cur, cur.next());
            }
        }
    }

    /**
     * Closes this queue for further addLast operations.
     */
    public final void close() {
        while (true) { // lock-free loop on cur
            LockFreeTaskQueueCore cur = (LockFreeTaskQueueCore) updater.get(this);
            if (cur.close()) {
                return;
            }
            updater.compareAndSet(this, cur, cur.next());
        }
    }

    public final int size() {
        return ((LockFreeTaskQueueCore) updater.get(this)).getSize();
    }

    public final Object removeFirstOrNull() {
        while (true) { // Lock-free loop on cur
            LockFreeTaskQueueCore cur = (LockFreeTaskQueueCore) updater.get(this);
            Object result = cur.removeFirstOrNull();
            // Any result other than REMOVE_FROZEN is returned as is, null included.
            if (result != LockFreeTaskQueueCore.REMOVE_FROZEN) {
                return result;
            }
            updater.compareAndSet(this, cur, cur.next());
        }
    }
}
