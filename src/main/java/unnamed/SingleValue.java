/*
 * Single that emits a fixed value synchronously to each subscriber, handing it an already-disposed
 * Disposable because there is nothing to cancel.
 */
package unnamed;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

public final class SingleValue<T> extends Single<T>
{
    public final T value;

    public SingleValue(T value)
    {
        this.value = value;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer)
    {
        observer.onSubscribe(Disposable.disposed());
        observer.onSuccess(value);
    }
}
