/*
 * Wraps an observable source so that errors matching a predicate end the stream with onComplete
 * instead of onError. subscribeActual puts an ErrorPredicateObserver between the delegate and the
 * subscriber. Items and completion pass through unchanged, and dispose calls go to the upstream.
 */
package unnamed;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Predicate;

public final class ErrorPredicateSource extends AbstractItemViewHolder {

    public final Predicate predicate;

    public ErrorPredicateSource(ObservableSource delegate, Predicate predicate) {
        super(delegate);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer observer) {
        delegate.subscribe(new ErrorPredicateObserver(observer, predicate));
    }

    public static final class ErrorPredicateObserver implements Observer, Disposable {

        public final Observer downstream;

        public final Predicate predicate;

        public Disposable upstream;

        public ErrorPredicateObserver(Observer actual, Predicate predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        /**
         * Three outcomes: a true predicate turns the error into completion, and a false one
         * forwards the error. A throwing predicate sends a CompositeException carrying both
         * throwables, after throwIfFatal rethrows fatal errors such as VirtualMachineError.
         */
        @Override
        public void onError(Throwable e) {
            boolean b;
            try {
                b = predicate.test(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                downstream.onError(new CompositeException(e, ex));
                return;
            }
            if (b) {
                downstream.onComplete();
            } else {
                downstream.onError(e);
            }
        }

        @Override
        public void onNext(Object t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Disposable upstream) {
            // validate accepts only the first subscription; a second one is disposed and reported,
            // so downstream.onSubscribe is called once.
            if (DisposableHelper.validate(this.upstream, upstream)) {
                this.upstream = upstream;

                downstream.onSubscribe(this);
            }
        }
    }
}
