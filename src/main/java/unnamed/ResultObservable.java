/*
 * Wraps a source of Retrofit Response objects so that each response and any error reach the
 * downstream as Result items. A response becomes Result.response, and an error becomes one
 * Result.error item followed by onComplete. The downstream therefore sees onError only when
 * delivering that error item itself throws.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;

import retrofit2.Response;
import retrofit2.adapter.rxjava3.Result;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.exceptions.Exceptions;

public final class ResultObservable extends Observable {

    public final Observable source;

    public ResultObservable(Observable source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer observer) {
        source.subscribe(new ResultObserver(observer));
    }

    public static class ResultObserver implements Observer {

        public final Observer downstream;

        public ResultObserver(Observer downstream) {
            this.downstream = downstream;
        }

        public void emitResponse(Response response) {
            downstream.onNext(Result.response(response));
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable throwable) {
            try {
                // If the downstream throws while taking the error item, that throwable goes to
                // onError instead and the stream does not complete.
                downstream.onNext(Result.error(throwable));
            } catch (Throwable t) {
                try {
                    downstream.onError(t);
                } catch (Throwable inner) {
                    // A fatal error is rethrown; any other pair of failures is combined and sent
                    // to the global RxJavaPlugins handler, since it can no longer be reported
                    // downstream.
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
                return;
            }
            downstream.onComplete();
        }

        @Override
        public void onNext(Object response) {
            // Each item must be a Response; anything else throws ClassCastException.
            emitResponse((Response) response);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            downstream.onSubscribe(disposable);
        }
    }
}
