package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineStart;

public abstract class CoroutineUtils2 {
    public static final AsyncJob launch(AsyncScope scope, CoroutineContext context, CoroutineStart start, SuspendBlock block) {
        return CoroutineBuilders.launch(scope, context, start, block);
    }

    /**
     * Same as launch, but the extra int and Object go through to CoroutineBuilders as they are.
     */
    public static AsyncJob launchWithDefaults(AsyncScope scope, CoroutineContext context, CoroutineStart start, SuspendBlock block, int i, Object obj) {
        return CoroutineBuilders.launchWithDefaults(scope, context, start, block, i, obj);
    }

    /**
     * Returns whatever CoroutineBuilders.withContext returns.
     */
    public static final Object withContext(CoroutineContext context, SuspendBlock block, ResultContinuation continuation) {
        return CoroutineBuilders.withContext(context, block, continuation);
    }
}
