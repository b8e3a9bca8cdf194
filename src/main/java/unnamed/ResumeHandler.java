/*
 * A job handler that, when invoked, tells its cancellable continuation that the parent was
 * cancelled, passing the cause the continuation derives from the job. The Object overload casts
 * and forwards to the Throwable one, then returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.JobCancellingNode;

public final class ResumeHandler extends JobCancellingNode {

    public final CancellableContinuationImpl<?> continuation;

    public ResumeHandler(CancellableContinuationImpl<?> continuation) {

        this.continuation = continuation;

    }

    @Override
    public Object invoke(Object cause) {

        this.invoke((Throwable) cause);
        return Unit.INSTANCE;

    }

    @Override
    public void invoke(Throwable cause) {

        CancellableContinuationImpl<?> target = this.continuation;
        target.parentCancelled$kotlinx_coroutines_core(target.getContinuationCancellationCause(getJob()));

    }
}
