/*
 * Object pool contract: acquire hands an instance out, and release and releaseAll give instances
 * back.
 */
package unnamed;

public interface Pool {
    /**
     * Returns whether the pool accepted the instance.
     */
    boolean release(Object instance);

    Object acquire();

    /**
     * Releases only the first count entries of instances.
     */
    void releaseAll(Object[] instances, int count);
}
