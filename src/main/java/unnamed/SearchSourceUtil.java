/*
 * Keeps one process-wide id string. generate replaces it with a fresh random UUID with the dashes
 * removed (32 hex characters) and returns it. getSearchSource reads the latest value under the
 * same lock.
 */
package unnamed;

import java.util.UUID;

/**
 * The id of the current search session: a new one is made when the user starts a search from the
 * search box, and results and history report it as their search source.
 */
public final class SearchSourceUtil {
    /**
     * Empty until the first generate call.
     */
    private static String searchSource = "";

    private SearchSourceUtil() {
    }

    public static synchronized String generate() {
        searchSource = UUID.randomUUID().toString().replace("-", "");
        return searchSource;
    }

    public static synchronized String getSearchSource() {
        return searchSource;
    }
}
