/*
 * Callbacks for the subscription, completion and failure of a task that yields no value.
 */
package unnamed;

public interface CompletionObserver {
    void onComplete();

    void onError(Throwable throwable);

    void onSubscribe(io.reactivex.rxjava3.disposables.Disposable disposable);
}
