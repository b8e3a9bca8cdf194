/*
 * Wraps an ObservableSource so that each subscriber gets a fresh WrappingObserver between it and
 * the delegate; the wrapper hands itself to the downstream as its Disposable.
 */
package unnamed;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Drops every value of the upstream source and forwards only its
 * completion and error events.
 */
public final class ReactiveSubscriber extends AbstractItemViewHolder {

    public ReactiveSubscriber(ObservableSource delegate) {
        super(delegate);
    }

    /**
     * Ignores upstream values and passes on the terminal events.
     */
    public static final class WrappingObserver implements Observer, Disposable {

        public final Observer downstream;

        public Disposable upstreamDisposable;

        public WrappingObserver(Observer downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            // upstreamDisposable is set only in onSubscribe, so calling dispose or isDisposed
            // before then throws NullPointerException.
            upstreamDisposable.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstreamDisposable.isDisposed();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onNext(Object t) {
            // values are ignored
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.upstreamDisposable = d;
            // The downstream gets this wrapper rather than the upstream handle, so its dispose
            // calls come back through dispose above.
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void subscribeActual(Observer observer) {
        delegate.subscribe(new WrappingObserver(observer));
    }
}
