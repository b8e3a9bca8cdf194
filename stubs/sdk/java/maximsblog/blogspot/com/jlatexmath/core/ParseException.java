// Stand-in for the Android JLaTeXMath fork (maximsblog.blogspot.com.jlatexmath, not served by Maven
// Central): the error a formula that can't be read raises.
package maximsblog.blogspot.com.jlatexmath.core;

/** A formula that can't be read. */
public class ParseException extends RuntimeException {
    public ParseException(String message) {
        super(message);
    }
}
