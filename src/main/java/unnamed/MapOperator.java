/*
 * Applies a Mapper to each item of an upstream Flowable before passing it on, in the style of
 * RxJava's map operator. subscribeActual picks a conditional or a plain inner subscriber to match
 * the downstream. Both follow the same rules: a null result or an exception from the mapper ends
 * the stream with an error, and items that arrive after the end are ignored. When queue fusion is
 * in effect, items are not mapped on arrival but when the downstream pulls them through poll.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;
import io.reactivex.rxjava3.operators.ConditionalSubscriber;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.internal.operators.flowable.AbstractFlowableWithUpstream;
import io.reactivex.rxjava3.internal.subscribers.BasicFuseableConditionalSubscriber;
import io.reactivex.rxjava3.internal.subscribers.BasicFuseableSubscriber;
import org.reactivestreams.Subscriber;

public final class MapOperator extends AbstractFlowableWithUpstream {

    public final Mapper mapper;

    public MapOperator(Flowable source, Mapper mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Subscriber subscriber) {
        // A ConditionalSubscriber can report through tryOnNext whether it took an item, so it gets
        // the subscriber that forwards that answer.
        if (subscriber instanceof ConditionalSubscriber) {
            MapFuseableSubscriber mapFuseableSubscriber = new MapFuseableSubscriber((ConditionalSubscriber) subscriber, mapper);
            source.subscribe(mapFuseableSubscriber);
        } else {
            MapSubscriber mapSubscriber = new MapSubscriber(subscriber, mapper);
            source.subscribe(mapSubscriber);
        }
    }

    public static final class MapFuseableSubscriber extends BasicFuseableConditionalSubscriber {

        public final Mapper mapper;

        public MapFuseableSubscriber(ConditionalSubscriber downstream, Mapper mapper) {
            super(downstream);
            this.mapper = mapper;
        }

        @Override
        public boolean tryOnNext(Object t) {
            // After the stream has ended, items are reported as consumed so the upstream does not
            // try to replace them.
            if (done) {
                return true;
            }
            // In a fused mode the upstream only signals that values are queued; the null is passed
            // on so the downstream pulls them through poll, where the mapping happens.
            if (this.sourceMode != 0) {
                downstream.tryOnNext(null);
                return true;
            }
            Object mapped;
            try {
                mapped = mapper.apply(t);
                // A null result is turned into an exception so it is handled like a mapper
                // failure.
                Objects.requireNonNull(mapped, "The mapper function returned a null value.");
            } catch (Throwable ex) {
                // fail cancels the upstream and sends the error downstream; returning true keeps
                // the upstream from offering another item in its place.
                fail(ex);
                return true;
            }
            // Passes on the downstream's answer, so an item it rejects is not counted.
            return downstream.tryOnNext(mapped);
        }

        @Override
        public void onNext(Object t) {
            if (done) {
                return;
            }
            if (this.sourceMode != 0) {
                downstream.onNext(null);
                return;
            }
            Object mapped;
            try {
                mapped = mapper.apply(t);
                Objects.requireNonNull(mapped, "The mapper function returned a null value.");
            } catch (Throwable ex) {
                fail(ex);
                return;
            }
            downstream.onNext(mapped);
        }

        @Override
        public Object poll() throws Throwable {
            // Pulls from the fused upstream queue; null there means the queue is empty and is
            // returned without calling the mapper. A mapper exception propagates to the caller of
            // poll.
            Object value = qs.poll();
            if (value != null) {
                Object mapped = mapper.apply(value);
                Objects.requireNonNull(mapped, "The mapper function returned a null value.");
                return mapped;
            }
            return null;
        }

        @Override
        public int requestFusion(int mode) {
            // Lets the base class settle the fusion mode; it declines when the request carries the
            // boundary flag, because poll would then run the mapper on the consumer's thread.
            return transitiveBoundaryFusion(mode);
        }
    }

    public static final class MapSubscriber extends BasicFuseableSubscriber {

        public final Mapper mapper;

        public MapSubscriber(Subscriber downstream, Mapper mapper) {
            super(downstream);
            this.mapper = mapper;
        }

        @Override
        public void onNext(Object t) {
            if (done) {
                return;
            }
            // Same fused-mode signal as in MapFuseableSubscriber; items are mapped later in poll.
            if (this.sourceMode != 0) {
                downstream.onNext(null);
                return;
            }
            Object mapped;
            try {
                // Unlike tryOnNext, a failed or null mapping here just ends the stream, since
                // there is no per-item answer to give.
                mapped = mapper.apply(t);
                Objects.requireNonNull(mapped, "The mapper function returned a null value.");
            } catch (Throwable ex) {
                fail(ex);
                return;
            }
            downstream.onNext(mapped);
        }

        @Override
        public Object poll() throws Throwable {
            Object value = qs.poll();
            if (value != null) {
                Object mapped = mapper.apply(value);
                Objects.requireNonNull(mapped, "The mapper function returned a null value.");
                return mapped;
            }
            return null;
        }

        @Override
        public int requestFusion(int mode) {
            // Same fusion rule as the conditional variant.
            return transitiveBoundaryFusion(mode);
        }
    }
}
