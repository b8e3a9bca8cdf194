/*
 * Builds object pools that create an instance through a Factory whenever the wrapped AndroidX Pool
 * is empty. Before each instance goes back to the pool, a Resetter clears it. Instances that
 * implement Poolable have their StateVerifier marked released on release and unreleased on
 * acquire. The list-pool variants pair a SynchronizedPool with an ArrayList factory and a resetter
 * that clears the list.
 */
package unnamed;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

import com.bumptech.glide.util.pool.StateVerifier;

import java.util.ArrayList;
import java.util.List;

public abstract class FactoryPools {
    public static final Resetter NO_OP_RESETTER = new Resetter() {
        @Override
        public void reset(Object instance) {
        }
    };

    public interface Factory {
        Object create();
    }

    public interface Poolable {
        StateVerifier getPoolState();
    }

    public interface Resetter {
        void reset(Object instance);
    }

    /**
     * Decorates another Pool. It owns neither the created instances nor their lifetime; it only
     * adds creation, reset and release tracking around the inner pool.
     */
    public static final class ResettingPool implements Pool {
        public final Factory factory;
        public final Resetter resetter;
        public final Pool pool;

        public ResettingPool(Pool pool, Factory factory, Resetter resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public boolean release(Object instance) {
            // The instance is marked released before the reset and the hand-back, even if the
            // inner pool then rejects it because it is full.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolState().setReleased(true);
            }

            // Resetting before release means a later acquire never sees the previous user's
            // contents; for lists, the clear happens here.
            resetter.reset(instance);

            // Returns the inner pool's answer, which is false when that pool declines the
            // instance.
            return pool.release(instance);
        }

        @Override
        public Object acquire() {
            Object result = pool.acquire();
            // An empty pool is not an error: a new instance is made, and it is logged only when
            // verbose logging is enabled for the "FactoryPools" tag.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }

            // Marks the instance as in use whether it came from the pool or was just created.
            if (result instanceof Poolable) {
                ((Poolable) result).getPoolState().setReleased(false);
            }

            return result;
        }
    }

    public static Pool createPool(Pool pool, Factory factory) {
        return createPoolWithResetter(pool, factory, getNoOpResetter());
    }

    public static Pool createPoolWithResetter(Pool pool, Factory factory, Resetter resetter) {
        return new ResettingPool(pool, factory, resetter);
    }

    public static Resetter getNoOpResetter() {
        return NO_OP_RESETTER;
    }

    /**
     * Uses the no-op resetter, so released objects go back unchanged.
     */
    public static Pool createPoolOfSize(int size, Factory factory) {
        return createPool(new SynchronizedPool(size), factory);
    }

    public static Pool createListPool() {
        // The default list pool holds at most 20 lists; further releases go to the inner pool,
        // which may decline them.
        final int size = 20;
        return createListPoolOfSize(size);
    }

    public static Pool createListPoolOfSize(int size) {
        return createPoolWithResetter(
                new SynchronizedPool(size),
                new Factory() {
                    @Override
                    public List create() {
                        return new ArrayList();
                    }
                },
                new Resetter() {
                    @Override
                    public void reset(Object instance) {
                        resetList((List) instance);
                    }

                    public void resetList(List list) {
                        list.clear();
                    }
                }
        );
    }
}
