/*
 * An Observable that completes each subscriber immediately without emitting items, shared through
 * the EMPTY instance; as a Supplier, it returns null.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.functions.Supplier;

public final class EmptyFlowable extends Observable implements Supplier {

    public static final Observable EMPTY = new EmptyFlowable();

    @Override
    public void subscribeActual(Observer s) {
        EmptyDisposable.complete(s);
    }

    @Override
    public Object get() {
        return null;
    }
}
