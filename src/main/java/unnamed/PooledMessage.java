/*
 * Reuses PooledMessage objects through a shared, locked pool: obtain takes the last pooled object
 * and fills it, or allocates one when the pool is empty, and recycle clears the fields and returns
 * the object if fewer than 10,000 are pooled.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A message pooled to reduce allocations, containing a {@code payload} for a {@link
 * KeyedRegistration} and a link to the next message.
 */
public final class PooledMessage {
    public static final List pool = new ArrayList<>();

    public PooledMessage next;

    public Object payload;
    public KeyedRegistration target;

    public static PooledMessage obtain(KeyedRegistration target, Object payload) {
        synchronized (pool) {
            if (!pool.isEmpty()) {
                PooledMessage pooledMessage = (PooledMessage) pool.remove(pool.size() - 1);
                pooledMessage.payload = payload;
                pooledMessage.target = target;
                pooledMessage.next = null;
                return pooledMessage;
            }
        }
        return new PooledMessage(payload, target);
    }

    /**
     * The caller must not keep using a message after recycling it, since obtain can hand it out
     * again.
     */
    public static void recycle(PooledMessage message) {
        message.payload = null;
        message.target = null;
        message.next = null;
        synchronized (pool) {
            if (pool.size() < /* maxPoolSize= */ 10_000) {
                pool.add(message);
            }
        }
    }

    public PooledMessage(Object payload, KeyedRegistration target) {
        this.payload = payload;
        this.target = target;
    }
}
