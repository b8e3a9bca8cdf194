/*
 * Job cancellation node that passes the cause to its handler at most once. The first invoke
 * atomically flips _invoked from 0 to 1. Every later or concurrent call finds it already set and
 * returns without calling the handler.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.JobCancellingNode;

public final class OnceCancelHandler extends JobCancellingNode {
    public final Function1 handler;
    private volatile int _invoked;

    public OnceCancelHandler(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public void invoke(Throwable cause) {
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            this.handler.invoke(cause);
        }
    }

    @Override
    public Object invoke(Object cause) {
        invoke((Throwable) cause);
        return Unit.INSTANCE;
    }

    /**
     * Bound to the field by name through reflection, so _invoked must stay a volatile int with
     * exactly this name.
     */
    public static final AtomicIntegerFieldUpdater invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(OnceCancelHandler.class, "_invoked");
}
