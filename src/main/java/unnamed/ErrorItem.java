/*
 * A marker row type: every instance equals every other and has the same hash.
 */
package unnamed;

/**
 * The row shown when a list failed to load; it carries no data.
 */
public final class ErrorItem {
    @Override
    public boolean equals(Object other) {
        return other instanceof ErrorItem;
    }

    @Override
    public int hashCode() {
        return ErrorItem.class.hashCode();
    }
}
