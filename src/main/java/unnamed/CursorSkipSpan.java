package unnamed;

/**
 * Marks a span the cursor may not stop inside: a selection starting in its middle is moved to its
 * end.
 */
public interface CursorSkipSpan {
}
