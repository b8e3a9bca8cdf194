/*
 * Matches a whole string made of an optional sign and digits, e.g. "-42".
 */
package unnamed;

import java.util.regex.Pattern;

public abstract class NumberPatterns {

    public static final Pattern INTEGER_PATTERN = Pattern.compile("^[-\\+]?[\\d]+$");

}
