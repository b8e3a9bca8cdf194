/*
 * Supplies one untyped value on request; callers cast the result.
 */
package unnamed;

public interface ValueProvider {
    Object get();
}
