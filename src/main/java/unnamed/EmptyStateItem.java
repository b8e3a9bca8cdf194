/*
 * A marker row type whose instances are all equal and share one hash code, so a diff sees an
 * unchanged row.
 */
package unnamed;

/**
 * The row shown when the followed feed is empty, with a way to the featured feed; it carries no data.
 */
public final class EmptyStateItem {
    @Override
    public boolean equals(Object other) {
        return other instanceof EmptyStateItem;
    }

    @Override
    public int hashCode() {
        return EmptyStateItem.class.hashCode();
    }
}
