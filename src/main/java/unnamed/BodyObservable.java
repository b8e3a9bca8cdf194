/*
 * Wraps an Observable of Retrofit Response objects and re-emits the body of each successful
 * response, while a non-successful response becomes an HttpException delivered as the terminal
 * error. BodyObserver sits between upstream and the subscriber and forwards the subscription and
 * terminal events. Its terminated flag records that it has already ended the stream. After that, a
 * later onComplete is dropped and a later onError goes to RxJavaPlugins, so the subscriber never
 * gets a second terminal event.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;

import retrofit2.Response;
import retrofit2.adapter.rxjava3.HttpException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * 将 Response 流转换为响应体流，非成功响应以 HttpException 发出。
 */
public final class BodyObservable extends Observable {

    public final Observable upstream;

    public BodyObservable(Observable upstream) {
        this.upstream = upstream;
    }

    /**
     * @param observer 观察者实例
     */
    @Override
    public void subscribeActual(Observer observer) {
        // Each subscription gets its own BodyObserver, so the terminated flag belongs to one
        // subscriber.
        upstream.subscribe(new BodyObserver(observer));
    }

    public static class BodyObserver implements Observer {
        public final Observer downstream;
        public boolean terminated;

        public BodyObserver(Observer observer) {
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // The upstream Disposable is passed on unchanged, so a dispose from downstream acts on
            // upstream directly.
            downstream.onSubscribe(disposable);
        }

        @Override
        public void onNext(Object response) {
            onResponse((Response) response);
        }

        public void onResponse(Response response) {
            if (response.isSuccessful()) {
                downstream.onNext(response.body());
            } else {
                // Set before onError, so any onComplete or onError that upstream still sends
                // afterwards is kept from the subscriber.
                terminated = true;
                Throwable t = new HttpException(response);
                try {
                    downstream.onError(t);
                } catch (Throwable inner) {
                    // Fatal errors are rethrown. Any other failure thrown by the subscriber's
                    // onError cannot be sent downstream again, so it is reported globally together
                    // with the HttpException.
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }

        @Override
        public void onComplete() {
            if (!terminated) {
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (!terminated) {
                downstream.onError(throwable);
            } else {
                // 已因非成功响应结束，不应再收到 onError
                Throwable onErrorNotImplementedException = new AssertionError(
                        "This should never happen! Report as a bug with the full stacktrace.");
                onErrorNotImplementedException.initCause(throwable);
                RxJavaPlugins.onError(onErrorNotImplementedException);
            }
        }
    }
}
