package unnamed;

/**
 * Combines the source base behaviour with the StreamSource contract; it adds no members.
 */
public abstract class AbstractSourceExtractor extends AbstractSourceBase implements StreamSource {}
