package unnamed;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

/**
 * A lock-free list node that subclasses extend to handle cancellation with its cause.
 */
public abstract class CancelHandlerNode extends LockFreeLinkedListNode implements Factory {
    public abstract void handleCancellation(Throwable cause);
}
