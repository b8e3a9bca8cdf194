/*
 * Turns a Flowable into a Single that succeeds with the source's only element, or with the default
 * value if the source completes empty. The subscriber requests everything at once and keeps the
 * first element. A second element cancels upstream and fails with IllegalArgumentException. An
 * empty source with a null default fails with NoSuchElementException. fuseToFlowable exposes the
 * same source and default as a Flowable through FlowableSingle.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.operators.flowable.FlowableSingle;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;

import java.util.NoSuchElementException;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.internal.fuseable.FuseToFlowable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import org.reactivestreams.Subscription;

public final class SingleFromFlowable<T>
extends Single<T>
implements FuseToFlowable<T> {
    public final Flowable<T> source;
    public final T defaultValue;

    public SingleFromFlowable(Flowable<T> source, T defaultValue) {
        this.source = source;
        this.defaultValue = defaultValue;
    }

    @Override
    public void subscribeActual(SingleObserver observer) {
        // Each subscription gets its own SingleElementSubscriber, so no element state is shared
        // between subscribers.
        source.subscribe(new SingleElementSubscriber<T>(observer, defaultValue));
    }

    @Override
    public Flowable<T> fuseToFlowable() {
        return RxJavaPlugins.onAssembly(new FlowableSingle<T>(source, defaultValue, true));
    }

    public static final class SingleElementSubscriber<T>
    implements FlowableSubscriber<T>,
    Disposable {
        public final SingleObserver downstream;
        public final T defaultValue;
        public Subscription upstream;
        public T value;
        /**
         * Once set, done ignores further elements and completion, and sends later errors to the
         * global handler. This includes the terminal error this subscriber raises itself on a
         * second element.
         */
        public boolean done;

        public SingleElementSubscriber(SingleObserver actual, T defaultValue) {
            downstream = actual;
            this.defaultValue = defaultValue;
        }

        @Override
        public void dispose() {
            upstream.cancel();
            // Setting CANCELLED is what makes isDisposed report true.
            upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return upstream == SubscriptionHelper.CANCELLED;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // validate refuses a second subscription while one is already set.
            if (SubscriptionHelper.validate(upstream, s)) {
                upstream = s;
                // Downstream receives this Disposable before any request, so it can dispose before
                // elements flow.
                downstream.onSubscribe(this);
                // Demand is unbounded because the operator must see completion to know the source
                // held only one element.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            // A null value field means no element has arrived yet. For source 1, 2, the error
            // comes after 2 and onSuccess never runs.
            if (value != null) {
                done = true;
                upstream.cancel();
                upstream = SubscriptionHelper.CANCELLED;
                downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));
                return;
            }
            value = t;
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // Errors after termination go to the global RxJava error handler instead of
                // downstream.
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            upstream = SubscriptionHelper.CANCELLED;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            upstream = SubscriptionHelper.CANCELLED;
            Object value = this.value;
            // Cleared before emitting so the subscriber no longer holds the element.
            this.value = null;
            if (value == null) {
                value = defaultValue;
            }
            // Source 5 then completion gives 5; an empty source with default 0 gives 0; an empty
            // source with a null default gives the error.
            if (value != null) {
                downstream.onSuccess(value);
            } else {
                downstream.onError(new NoSuchElementException());
            }
        }
    }
}
