package unnamed;

import java.util.Collection;
import java.util.ServiceLoader;

public abstract class ServiceLoaderUtil {

    /**
     * Providers are loaded once at class init, using ServiceProvider's own class loader.
     */
    public static final Collection services = (Collection) IteratorUtils.toCollection(IteratorUtils.fromIterator(
            ServiceLoader.load(ServiceProvider.class, ServiceProvider.class.getClassLoader()).iterator()));

    public static final Collection getServices() {
        return services;
    }

    /**
     * Reports the throwable to the current thread's handler instead of throwing it.
     */
    public static final void rethrow(Throwable throwable) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, throwable);
    }

}
