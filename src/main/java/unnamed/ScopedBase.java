/*
 * An abstract subclass of ScopedRoot that adds no members of its own.
 */
package unnamed;

public abstract class ScopedBase extends ScopedRoot {
}
