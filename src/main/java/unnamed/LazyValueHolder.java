/*
 * Wraps a StateFlow, passing value reads, replay-cache reads and collection straight through to
 * it, and keeps a Job reference alongside it in the transformer field.
 */
package unnamed;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.CancellableFlow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class LazyValueHolder implements StateFlow, CancellableFlow {

    public final StateFlow delegate;
    public final Job transformer;

    public LazyValueHolder(StateFlow delegate, Job transformer) {
        this.transformer = transformer;
        this.delegate = delegate;
    }

    @Override
    public Object getValue() {
        return this.delegate.getValue();
    }

    @Override
    public List getReplayCache() {
        return this.delegate.getReplayCache();
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        // Suspends exactly as the delegate's collect does and returns its result, or its
        // suspension marker, unchanged.
        return this.delegate.collect(collector, continuation);
    }
}
