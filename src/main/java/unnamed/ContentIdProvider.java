package unnamed;

/**
 * An item that carries the id of its content.
 */
public interface ContentIdProvider {
    String getContentId();
}
