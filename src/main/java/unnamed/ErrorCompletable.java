/*
 * A Completable that asks the supplier for a Throwable at subscription time, so each subscriber
 * can receive a different error.
 */
package unnamed;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;
import io.reactivex.rxjava3.exceptions.Exceptions;

/**
 * Signals an error returned by a supplier.
 */
public final class ErrorCompletable extends Completable {

    public final Supplier supplier;

    public ErrorCompletable(Supplier supplier) {
        this.supplier = supplier;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        Throwable error;

        try {
            // A null result becomes a NullPointerException, which the catch then delivers as the
            // error.
            error = (Throwable) ExceptionHelper.nullCheck(supplier.get(), "Supplier returned a null Throwable.");
        } catch (Throwable ex) {
            error = ex;
            // Fatal errors such as VirtualMachineError are rethrown here instead of being
            // delivered.
            Exceptions.throwIfFatal(ex);
        }

        EmptyDisposable.error(error, observer);
    }
}
