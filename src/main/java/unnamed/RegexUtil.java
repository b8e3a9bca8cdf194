/*
 * Regex helpers: a pattern for the leading id of a path segment, and a matcher factory.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexUtil {
    /**
     * The content id at the start of a URL's last path segment; group 1 stops before any query or
     * fragment.
     */
    public static final Pattern CONTENT_ID_PATTERN = Pattern.compile("^([0-9A-Za-z_-]+)");

    private RegexUtil() {
    }

    public static Matcher matcher(Pattern pattern, CharSequence input) {
        // Null input is matched as an empty string, so callers get a Matcher that finds nothing.
        return pattern.matcher(input == null ? "" : input);
    }
}
