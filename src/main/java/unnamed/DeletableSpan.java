package unnamed;

/**
 * Marks a span the comment editor deletes as a whole: a backspace at its end or a selection
 * cutting into it removes the entire span text.
 */
public interface DeletableSpan {
}
