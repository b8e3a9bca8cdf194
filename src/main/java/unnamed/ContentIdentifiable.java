package unnamed;

/**
 * Content that is identified by the id of the content it shows.
 */
public interface ContentIdentifiable {
    String getContentId();
}
