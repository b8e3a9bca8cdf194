/*
 * Runtime-retained method annotation that CacheInterceptor reads from Retrofit methods to pick a
 * cache mode and a freshness period. By default it uses NETWORK_PUT_READ_CACHE with time 0 in
 * seconds.
 */
package unnamed;

import com.huawei.chaspark.net.CacheMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

/**
 * Marks a Retrofit method whose response CacheInterceptor caches: how the cache is used and how
 * long a stored entry stays fresh.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CacheConfig {
    CacheMode cacheMode() default CacheMode.NETWORK_PUT_READ_CACHE;

    long time() default 0L;

    TimeUnit timeUnit() default TimeUnit.SECONDS;
}
