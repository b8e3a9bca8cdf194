package unnamed;

import io.reactivex.rxjava3.internal.schedulers.NewThreadWorker;
import io.reactivex.rxjava3.internal.schedulers.RxThreadFactory;

import java.util.concurrent.ThreadFactory;
import io.reactivex.rxjava3.core.Scheduler;

/**
 * {@link Scheduler} whose workers each run on a new thread from its thread factory.
 */
public final class NewThreadScheduler extends Scheduler {
    /**
     * Shared by every instance built with the no-argument constructor, so those schedulers all use
     * the same factory settings.
     */
    public static final RxThreadFactory defaultThreadFactory;

    public final ThreadFactory threadFactory;

    static {
        // Thread priority from the "rx3.newthread-priority" property, clamped to 1..10.
        int max = Math.max(1, Math.min(10, Integer.getInteger("rx3.newthread-priority", Thread.NORM_PRIORITY)));
        // Built once when the class loads, so a later change to the property has no effect.
        defaultThreadFactory = new RxThreadFactory("RxNewThreadScheduler", max);
    }

    public NewThreadScheduler() {
        this(defaultThreadFactory);
    }

    public NewThreadScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
    }

    @Override
    public Worker createWorker() {
        // Each call makes a new worker with its own new thread.
        return new NewThreadWorker(threadFactory);
    }
}
