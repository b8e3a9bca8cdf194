/*
 * Static Java entry points for kotlinx.coroutines builders. launch starts a Job in the given
 * scope. withContext runs the block in another context and suspends through the supplied
 * continuation. launchWithDefaults passes all its arguments unchanged to
 * CoroutineBuilders.launchWithDefaults.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public abstract class CoroutineUtils2 {
    public static final Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block) {
        return BuildersKt.launch(scope, context, start, block);
    }

    public static Job launchWithDefaults(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int i, Object obj) {
        return CoroutineBuilders.launchWithDefaults(scope, context, start, block, i, obj);
    }

    public static final Object withContext(CoroutineContext context, Function2 block, Continuation continuation) {
        // Following the Kotlin suspend convention, this returns either the block's result or the
        // COROUTINE_SUSPENDED marker.
        return BuildersKt.withContext(context, block, continuation);
    }
}
