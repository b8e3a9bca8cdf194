package unnamed;

/**
 * Marks a span the comment editor treats as one unit: the cursor and selection never stop inside it.
 */
public interface SelectionBoundarySpan {
}
