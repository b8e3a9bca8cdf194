package unnamed;

/**
 * An element held by a link of a {@link Chain}.
 */
public interface Element {
}
