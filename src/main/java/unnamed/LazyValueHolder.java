package unnamed;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.CancellableFlow;
import kotlinx.coroutines.flow.StateFlow;

public final class LazyValueHolder implements StateFlow, CancellableFlow {

    public final StateFlow delegate;
    public final Job transformer;

    public LazyValueHolder(StateFlow delegate, Job transformer) {
        this.transformer = transformer;
        this.delegate = delegate;
    }

    /**
     * Every call reads straight through to delegate. Nothing is cached here.
     */
    @Override
    public Object getValue() {
        return this.delegate.getValue();
    }
}
