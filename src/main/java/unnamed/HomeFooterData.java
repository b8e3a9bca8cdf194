/*
 * Immutable value for the footer row, compared by its single flag alone.
 */
package unnamed;

/**
 * The last row of the home hot page: says whether more recommendations can still be loaded.
 */
public final class HomeFooterData {
    public final boolean hasMore;

    public HomeFooterData(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public boolean equals(Object other) {
        // Two footers are equal exactly when their flags match, and hashCode (1 or 0) agrees with
        // that, so any comparison sees an unchanged footer as the same content.
        return other instanceof HomeFooterData && hasMore == ((HomeFooterData) other).hasMore;
    }

    @Override
    public int hashCode() {
        return hasMore ? 1 : 0;
    }
}
