/*
 * Caches services by interface class.
 */
package unnamed;

import com.huawei.chaspark.net.RetrofitManager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates services on the app's shared Retrofit (base URL from the environment, Rx and LiveData
 * call adapters, Gson), one instance per interface.
 */
public final class DefaultServiceCreator implements ServiceCreator {
    private final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> type) {
        // computeIfAbsent creates a proxy only on the first request for a type; later and
        // concurrent calls get that same instance.
        return (T) services.computeIfAbsent(type, t -> RetrofitManager.getMyRetrofit().create(t));
    }
}
