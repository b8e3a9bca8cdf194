/*
 * Declares a subtype of BaseSink that adds no members of its own.
 */
package unnamed;

public interface PlayerLifecycleListener extends BaseSink {
}
