/*
 * A placeholder row value with no fields.
 */
package unnamed;

/**
 * The row shown while the next page of a list loads; it carries no data.
 */
public final class LoadingItem {
    @Override
    public boolean equals(Object other) {
        // Every LoadingItem equals every other and all share one hashCode, so list diffing sees
        // one placeholder however many are created.
        return other instanceof LoadingItem;
    }

    @Override
    public int hashCode() {
        return LoadingItem.class.hashCode();
    }
}
