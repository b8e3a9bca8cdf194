package unnamed;

/**
 * Contains references to all shared schedulers.
 */

public abstract class RxSchedulers {

    public static final n64 ioScheduler =  f54.h(new IoSupplier());

    public static final n64 computationScheduler =  f54.e(new ComputationSupplier());

    public static final n64 newThreadScheduler =  f54.f(new NewThreadSupplier());

    /**
     * Unlike the other four, this one is not built from a supplier.
     */
    public static final n64 trampolineScheduler =  iz4.g();

    public static final n64 singleScheduler =  f54.g(new SingleSupplier());

    /**
     * Each call hands the shared computationScheduler to f54.q again; no new base scheduler is
     * created.
     */
    public static n64 wrapComputation() {
        return f54.q(computationScheduler);
    }

    /**
     * Likewise, this passes the shared newThreadScheduler to f54.s on every call.
     */
    public static n64 wrapNewThread() {
        return f54.s(newThreadScheduler);
    }

    /**
     * Each holder's instance is created when its holder class is first loaded, which happens when
     * the matching supplier's get() first runs. JVM class initialisation makes that creation
     * happen once and thread-safely.
     */
    public abstract static class IoHolder {
        public static final n64 instance =new io.reactivex.rxjava3.internal.schedulers.b();
    }

    public abstract static class ComputationHolder {
        public static final n64 instance = new h30();
    }

    public abstract static class NewThreadHolder {
        public static final n64 instance = new el1();
    }

    public abstract static class SingleHolder {
        public static final n64 instance = new lt2();
    }

    public static final class IoSupplier implements ip4 {
        @Override
        public n64 get() {
            return IoHolder.instance;
        }
    }

    public static final class ComputationSupplier implements ip4 {
        @Override
        public n64 get() {
            return ComputationHolder.instance;
        }
    }

    public static final class NewThreadSupplier implements ip4 {
        @Override
        public n64 get() {
            return NewThreadHolder.instance;
        }
    }

    public static final class SingleSupplier implements ip4 {
        @Override
        public n64 get() {
            return SingleHolder.instance;
        }
    }
}
