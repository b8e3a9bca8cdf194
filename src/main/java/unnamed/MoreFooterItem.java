/*
 * All instances are equal and share one hash code, so list diffing treats any two footers as the
 * same item.
 */
package unnamed;

/**
 * The footer row saying that no more items follow; it carries no data.
 */
public final class MoreFooterItem {
    @Override
    public boolean equals(Object other) {
        return other instanceof MoreFooterItem;
    }

    @Override
    public int hashCode() {
        return MoreFooterItem.class.hashCode();
    }
}
