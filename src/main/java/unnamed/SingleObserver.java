package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Receives a single success value or an error after it has been subscribed.
 */
public interface SingleObserver {

    /**
     * Called once the upstream has subscribed.
     *
     * @param d the Disposable instance whom to call dispose on to cancel the upstream
     */
    void onSubscribe(Disposable d);

    /**
     * Called once with the success value of the upstream.
     *
     * @param value the success value
     */
    void onSuccess(Object value);

    /**
     * Called once if the upstream fails.
     * @param e the throwable indicating the reason why no item was produced
     */
    void onError(Throwable e);
}
