/*
 * Coroutine dispatcher that hands each block to the shared default scheduler, marked with the
 * blocking task context. It answers limitedParallelism with itself once the requested count
 * reaches TaskConfig.PARALLELISM_LIMIT.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.scheduling.DefaultScheduler;
import kotlinx.coroutines.scheduling.TasksKt;

public final class HandlerDispatcher extends CoroutineDispatcher {

    public static final HandlerDispatcher instance = new HandlerDispatcher();

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        DefaultScheduler.INSTANCE.dispatchWithContext$kotlinx_coroutines_core(block, TasksKt.BlockingContext, false);
    }

    @Override
    public CoroutineDispatcher limitedParallelism(int parallelism) {
        ParallelismCheck.check(parallelism);
        // A count below the limit gets the base class's limited view over this dispatcher.
        return parallelism >= TaskConfig.PARALLELISM_LIMIT ? this : super.limitedParallelism(parallelism);
    }
}
