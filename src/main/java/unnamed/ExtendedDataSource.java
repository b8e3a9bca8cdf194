/*
 * Adds no members of its own and requires only what BaseSink declares.
 */
package unnamed;

public interface ExtendedDataSource extends BaseSink {
}
