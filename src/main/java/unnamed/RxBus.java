/*
 * Provides a process-wide event bus built on a single PublishSubject: post sends an event to
 * current subscribers, and observeEvents filters the stream by class.
 */
package unnamed;

import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;
import io.reactivex.rxjava3.core.Observable;

public class RxBus {
    public static volatile RxBus INSTANCE;

    /**
     * Double-checked creation on the volatile field builds one instance even when several threads
     * race here.
     */
    public static RxBus getInstance() {
        if (INSTANCE == null) {
            synchronized (RxBus.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RxBus();
                }
            }
        }

        return INSTANCE;
    }

    public static void reset() {
        INSTANCE = null;
    }

    /**
     * A publish subject delivers only events posted after a subscription starts; earlier events
     * are not replayed.
     */
    public final Subject<Object> subject = PublishSubject.create();

    /**
     * Completes every current subscriber and clears the instance, so the next getInstance builds a
     * new bus with a fresh subject.
     */
    public void complete() {
        subject.onComplete();
        reset();
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    // 订阅指定类型的事件
    public <T> Observable<T> observeEvents(Class<T> type) {
        return subject.ofType(type);
    }
}
