/*
 * Adapts the callback of a link-reading page to RxJava: subscribing installs a callback that turns
 * the single result into one item and a completion, or into an error.
 */
package unnamed;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * A page that reads an external link and reports its content once through a ResultCallback.
 * Subscribing to it emits that content (or the error) as a one-item stream.
 */
public interface ExternalLinkHost extends ObservableOnSubscribe<String> {
    void setCallback(ResultCallback callback);

    @Override
    default void subscribe(ObservableEmitter<String> emitter) {
        setCallback(result -> {
            if (result.isSuccess()) {
                String content = result.getContent();
                // A success without content emits an empty string, since RxJava streams do not
                // accept null items.
                emitter.onNext(content == null ? "" : content);
                emitter.onComplete();
            } else {
                emitter.onError(result.getError());
            }
        });
    }
}
