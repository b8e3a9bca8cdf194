/*
 * A marker row type whose instances are all equal and share one hash, so a list diff treats any
 * two as the same item.
 */
package unnamed;

/**
 * The row shown in a list that has no items; it carries no data.
 */
public final class EmptyItem {
    @Override
    public boolean equals(Object other) {
        return other instanceof EmptyItem;
    }

    @Override
    public int hashCode() {
        return EmptyItem.class.hashCode();
    }
}
