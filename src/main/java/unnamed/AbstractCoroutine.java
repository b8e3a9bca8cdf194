/*
 * Base for a coroutine that is at once its own job, continuation and scope. The constructor can
 * attach to the parent job found in the given context, and it stores a context that holds this
 * coroutine as its Job. Each resumeWith result becomes a job completion state. Once JobSupport
 * finishes completing, onCompletionInternal sends a failure to onCompletionException and any other
 * state to onSuccessValue.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CompletionStateKt;
import kotlinx.coroutines.DebugStringsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.JobSupportKt;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public abstract class AbstractCoroutine extends JobSupport implements Job, Continuation, CoroutineScope {
    /**
     * Holds the parent context plus this coroutine, so a Job.Key lookup in it yields this
     * coroutine.
     */
    public final CoroutineContext context;

    /**
     * Called with the failure cause and whether it was already handled; empty by default.
     */
    public void onCompletionException(Throwable cause, boolean handled) {
    }

    public void onSuccessValue(Object value) {
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.context;
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    @Override
    public String cancellationExceptionMessage() {
        return DebugStringsKt.getClassSimpleName(this) + " was cancelled";
    }

    /**
     * The parent is attached before the context is built, so the Job.Key lookup reads the parent's
     * job rather than this one.
     */
    public AbstractCoroutine(CoroutineContext parentContext, boolean initParentJob, boolean active) {
        super(active);
        if (initParentJob) {
            initParentJob(parentContext.get(Job.Key));
        }
        this.context = parentContext.plus(this);
    }

    @Override
    public String nameString$kotlinx_coroutines_core() {
        String coroutineName = CoroutineContextKt.getCoroutineName(this.context);
        if (coroutineName == null) {
            return super.nameString$kotlinx_coroutines_core();
        }
        // With a context name of load, the result is the quoted name, a colon, then the base name
        // string.
        return "\"" + coroutineName + "\":" + super.nameString$kotlinx_coroutines_core();
    }

    @Override
    public final void handleOnCompletionException$kotlinx_coroutines_core(Throwable exception) {
        // Passes the failure to the exception handling of this coroutine's context.
        CoroutineExceptionHandlerKt.handleCoroutineException(this.context, exception);
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object result) {
        // toState turns a failed Result into CompletedExceptionally. When children are still
        // running, completion waits for them, so resumeSuccess is skipped here.
        Object state = makeCompletingOnce$kotlinx_coroutines_core(CompletionStateKt.toState(result, (Function1) null));
        if (state == JobSupportKt.COMPLETING_WAITING_CHILDREN) {
            return;
        }
        resumeSuccess(state);
    }

    public void resumeSuccess(Object state) {
        afterCompletion(state);
    }

    @Override
    public final void onCompletionInternal(Object state) {
        if (state instanceof CompletedExceptionally) {
            CompletedExceptionally exceptionally = (CompletedExceptionally) state;
            onCompletionException(exceptionally.cause, exceptionally.getHandled());
        } else {
            onSuccessValue(state);
        }
    }

    public final void startCoroutine(CoroutineStart start, Object receiver, Function2 block) {
        // The start mode decides whether and how the block runs, with receiver as its receiver and
        // this coroutine as its completion.
        start.invoke(block, receiver, this);
    }
}
