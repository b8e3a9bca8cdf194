/*
 * Holds paging state for a list: the updater it feeds, the current page starting at 1, whether
 * more pages remain, whether a load is running, and query parameters.
 */
package unnamed;

public final class PagingController {
    public final ItemListUpdater adapter;
    public int currentPage = 1;

    public boolean hasMore = true;

    public boolean loading = false;

    public final QueryParams pagingState;

    public PagingController(ItemListUpdater updater) {
        // A null updater is rejected at construction, so later code can rely on adapter being set.
        if (updater == null) {
            throw new IllegalArgumentException("adapter == null");
        }
        this.adapter = updater;
        this.pagingState = new QueryParams();
    }
}
