/*
 * Marks a separator row in a mixed list. Every instance counts as equal, so list diffing treats
 * any two separators as the same row.
 */
package unnamed;

/**
 * A separator row between two parts of a list; it carries no data.
 */
public final class DividerItem {
    @Override
    public boolean equals(Object other) {
        return other instanceof DividerItem;
    }

    @Override
    public int hashCode() {
        // A constant hash, to match equals, which treats all instances as one value.
        return DividerItem.class.hashCode();
    }
}
