/*
 * Abstract lock-free list node that also acts as a one-argument function; subclasses receive the
 * cancellation cause through handleCancellation.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public abstract class CancelHandlerNode extends LockFreeLinkedListNode implements Function1 {
    public abstract void handleCancellation(Throwable cause);
}
