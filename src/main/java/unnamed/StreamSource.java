package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Receives the values, the error and the completion of a stream.
 */
public interface StreamSource {
    /**
     * Receives a value.
     *
     * @param value The value.
     */
    void onNext(Object value);

    /**
     * Receives an error.
     *
     * @param t The error.
     */
    void onError(Throwable t);

    /**
     * Called when the stream completes.
     */
    void onComplete();

    /**
     * Receives the Disposable that belongs to this subscription.
     */
    void onSubscribe(Disposable d);
}
