package unnamed;

import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.functions.Supplier;

public final class EmptyFlowable extends AbstractSourceBase implements Supplier {

    /**
     * Shared instance. Every subscriber is completed at once and receives no items.
     */
    public static final AbstractSourceBase EMPTY = new EmptyFlowable();

    @Override
    public void subscribeActual(StreamSource s) {
        EmptyDisposable.complete(s);
    }

    @Override
    public Object get() {
        return null;
    }
}
