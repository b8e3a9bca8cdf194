/*
 * Marker interface that adds no members to what BaseSink declares.
 */
package unnamed;

public interface CueGroupHolder extends BaseSink {
}
