/*
 * Resolves a string key to a ResourceHandle through one lookup call.
 */
package unnamed;

public interface ResourceLookup {
    ResourceHandle lookup(String key);
}
