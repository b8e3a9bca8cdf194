/*
 * Callbacks for a subscription that ends in completion or error, with no items.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

public interface SubscriptionObserver {

    void onSubscribe(Disposable d);

    void onComplete();

    void onError(Throwable e);

}
