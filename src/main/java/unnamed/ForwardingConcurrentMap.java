/*
 * Adds the four atomic ConcurrentMap operations to Guava's ForwardingMap by sending each one
 * straight to delegate(). A subclass only supplies the backing ConcurrentMap, and these operations
 * are as atomic as that map makes them.
 */
package unnamed;

import java.util.concurrent.ConcurrentMap;

import com.google.common.collect.ForwardingMap;

public abstract class ForwardingConcurrentMap extends ForwardingMap implements ConcurrentMap {
    /**
     * Narrows the return type so the ConcurrentMap methods below can be called on it.
     */
    public abstract ConcurrentMap delegate();

    @Override
    public Object putIfAbsent(Object key, Object value) {
        return delegate().putIfAbsent(key, value);
    }

    @Override
    public boolean remove(Object key, Object value) {
        return delegate().remove(key, value);
    }

    @Override
    public Object replace(Object key, Object value) {
        return delegate().replace(key, value);
    }

    @Override
    public boolean replace(Object key, Object oldValue, Object newValue) {
        return delegate().replace(key, oldValue, newValue);
    }
}
