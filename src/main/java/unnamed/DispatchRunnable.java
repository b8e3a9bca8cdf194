/*
 * Runnable that, when run, resumes a cancellable continuation with Unit on the current thread. It
 * passes the dispatcher so the continuation does not dispatch itself again.
 */
package unnamed;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatchRunnable implements Runnable {

    public final CancellableContinuation task;

    public final CoroutineDispatcher dispatcher;

    public DispatchRunnable(CoroutineDispatcher dispatcher, CancellableContinuation task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public void run() {
        this.task.resumeUndispatched(this.dispatcher, Unit.INSTANCE);
    }
}
