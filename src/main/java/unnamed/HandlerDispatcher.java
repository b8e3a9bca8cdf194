package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;

public final class HandlerDispatcher extends CoroutineDispatcher {

    public static final HandlerDispatcher instance = new HandlerDispatcher();

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        // Every block goes to the shared scheduler, whatever the coroutine context holds.
        SharedScheduler.INSTANCE.dispatchTask(block, TaskConfig.TASK_CONTEXT, false);
    }

    @Override
    public CoroutineDispatcher limitedParallelism(int parallelism) {
        ParallelismCheck.check(parallelism);
        // At or above the limit a restricted view adds nothing, so this dispatcher is returned
        // unchanged.
        return parallelism >= TaskConfig.PARALLELISM_LIMIT ? this : super.limitedParallelism(parallelism);
    }
}
