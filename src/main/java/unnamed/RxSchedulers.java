/*
 * Creates the library's standard schedulers once and exposes them as shared constants. Four of
 * them come from holder classes, reached through Supplier objects passed to the RxJavaPlugins init
 * hooks. An installed init handler can therefore substitute its own scheduler, and a default
 * scheduler is built only when its supplier's get runs. The trampoline scheduler is taken directly
 * with no hook. wrapComputation and wrapNewThread route the stored schedulers through the per-use
 * RxJavaPlugins hooks.
 */
package unnamed;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.schedulers.ComputationScheduler;
import io.reactivex.rxjava3.internal.schedulers.IoScheduler;
import io.reactivex.rxjava3.internal.schedulers.NewThreadScheduler;
import io.reactivex.rxjava3.internal.schedulers.SingleScheduler;
import io.reactivex.rxjava3.internal.schedulers.TrampolineScheduler;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Contains references to all shared schedulers.
 */

public abstract class RxSchedulers {

    public static final Scheduler ioScheduler =  RxJavaPlugins.initIoScheduler(new IoSupplier());

    public static final Scheduler computationScheduler =  RxJavaPlugins.initComputationScheduler(new ComputationSupplier());

    public static final Scheduler newThreadScheduler =  RxJavaPlugins.initNewThreadScheduler(new NewThreadSupplier());

    /**
     * Unlike the other four, this one skips any init handler, so a plugin cannot replace it at
     * this point.
     */
    public static final Scheduler trampolineScheduler =  TrampolineScheduler.instance();

    public static final Scheduler singleScheduler =  RxJavaPlugins.initSingleScheduler(new SingleSupplier());

    /**
     * Each call hands the shared computationScheduler to RxJavaPlugins.onComputationScheduler again; no new base scheduler is
     * created.
     */
    public static Scheduler wrapComputation() {
        return RxJavaPlugins.onComputationScheduler(computationScheduler);
    }

    /**
     * Likewise, this passes the shared newThreadScheduler to RxJavaPlugins.onNewThreadScheduler on every call.
     */
    public static Scheduler wrapNewThread() {
        return RxJavaPlugins.onNewThreadScheduler(newThreadScheduler);
    }

    public abstract static class IoHolder {
        /**
         * The static field is initialized when IoHolder is first used, which happens inside
         * IoSupplier.get. The other three holders follow the same pattern.
         */
        public static final Scheduler instance =new IoScheduler();
    }

    public abstract static class ComputationHolder {
        public static final Scheduler instance = new ComputationScheduler();
    }

    public abstract static class NewThreadHolder {
        public static final Scheduler instance = new NewThreadScheduler();
    }

    public abstract static class SingleHolder {
        public static final Scheduler instance = new SingleScheduler();
    }

    /**
     * Each supplier returns its holder's single instance, so repeated get calls yield the same
     * scheduler object.
     */
    public static final class IoSupplier implements Supplier<Scheduler> {
        @Override
        public Scheduler get() {
            return IoHolder.instance;
        }
    }

    public static final class ComputationSupplier implements Supplier<Scheduler> {
        @Override
        public Scheduler get() {
            return ComputationHolder.instance;
        }
    }

    public static final class NewThreadSupplier implements Supplier<Scheduler> {
        @Override
        public Scheduler get() {
            return NewThreadHolder.instance;
        }
    }

    public static final class SingleSupplier implements Supplier<Scheduler> {
        @Override
        public Scheduler get() {
            return SingleHolder.instance;
        }
    }
}
