/*
 * Collects the CoroutineExceptionHandler providers found through ServiceLoader into a list once,
 * when the class is initialised, and passes throwables on to the calling thread's
 * uncaught-exception handler. getServices returns that same list on every call.
 */
package unnamed;

import java.util.Collection;
import java.util.ServiceLoader;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.CoroutineExceptionHandler;

public abstract class ServiceLoaderUtil {

    /**
     * Providers are loaded once at class init, using CoroutineExceptionHandler's own class loader.
     */
    public static final Collection services = (Collection) SequencesKt.toList(SequencesKt.asSequence(
            ServiceLoader.load(CoroutineExceptionHandler.class, CoroutineExceptionHandler.class.getClassLoader()).iterator()));

    public static final Collection getServices() {
        return services;
    }

    /**
     * Does not throw: the throwable goes to the current thread's handler, which is its thread
     * group when none was set.
     */
    public static final void rethrow(Throwable throwable) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, throwable);
    }

}
