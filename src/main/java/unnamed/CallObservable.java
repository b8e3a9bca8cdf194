/*
 * Turns a Retrofit Call into an RxJava Observable that emits a single Response and then completes.
 * Each subscription clones the call and runs it asynchronously. CallEmitter is both the Disposable
 * handed to the observer and the Callback handed to enqueue. Because of this, disposing cancels
 * the in-flight request and silences any later callbacks. An exception thrown by the observer
 * becomes onError before completion has begun, and goes to the global RxJavaPlugins handler after
 * that.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.exceptions.Exceptions;

public final class CallObservable extends Observable {

    public final Call call;

    public CallObservable(Call call) {
        this.call = call;
    }

    @Override
    public void subscribeActual(Observer observer) {
        // A Retrofit Call can be executed only once, so each subscriber gets a fresh clone, and
        // the Observable can be subscribed to repeatedly.
        Call call = this.call.clone();
        CallEmitter callEmitter = new CallEmitter(call, observer);
        // onSubscribe runs before enqueue so the observer can dispose right away, and the
        // isDisposed check then skips starting the request at all.
        observer.onSubscribe(callEmitter);
        if (!callEmitter.isDisposed()) {
            call.enqueue(callEmitter);
        }
    }

    public static final class CallEmitter<T> implements Disposable, Callback<T> {
        public final Call<?> call;
        public final Observer observer;
        /**
         * Written by dispose, which may run on any thread, and read on the callback thread.
         */
        public volatile boolean disposed;
        /**
         * Set just before onComplete, so a throw from onComplete is routed to RxJavaPlugins
         * instead of producing a second terminal signal.
         */
        public boolean done = false;

        public CallEmitter(Call<?> call, Observer observer) {
            this.call = call;
            this.observer = observer;
        }

        @Override
        public void dispose() {
            disposed = true;
            call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (disposed) {
                return;
            }

            try {
                // The Response is emitted as-is, including non-2xx HTTP statuses; only
                // transport-level failures arrive in onFailure.
                observer.onNext(response);

                if (!disposed) {
                    done = true;
                    observer.onComplete();
                }
            } catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                if (done) {
                    RxJavaPlugins.onError(t);
                } else if (!disposed) {
                    try {
                        observer.onError(t);
                    } catch (Throwable inner) {
                        Exceptions.throwIfFatal(inner);
                        RxJavaPlugins.onError(new CompositeException(t, inner));
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // dispose cancels the call, and the cancellation arrives here as a failure; it is
            // dropped so a disposed observer gets no error.
            if (call.isCanceled()) {
                return;
            }

            try {
                observer.onError(t);
            } catch (Throwable inner) {
                Exceptions.throwIfFatal(inner);
                RxJavaPlugins.onError(new CompositeException(t, inner));
            }
        }
    }

}
