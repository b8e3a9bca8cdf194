/*
 * Adds no members to BaseSink; it only gives implementers another type.
 */
package unnamed;

public interface PageMarker extends BaseSink {}
