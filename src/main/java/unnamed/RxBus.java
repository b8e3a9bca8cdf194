package unnamed;

import io.reactivex.rxjava3.subjects.PublishSubject;

public class RxBus {
    public static volatile RxBus INSTANCE;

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
     * A PublishSubject replays nothing: subscribers only receive events posted after they
     * subscribe.
     */
    public final AbstractSourceExtractor<Object> subject = PublishSubject.create();

    /**
     * Completes current subscribers and clears INSTANCE, so the next getInstance() builds a fresh
     * bus.
     */
    public void complete() {
        subject.onComplete();
        reset();
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    // 订阅指定类型的事件
    public <T> AbstractSourceBase<T> observeEvents(Class<T> type) {
        return subject.ofType(type);
    }
}
