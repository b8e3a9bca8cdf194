/*
 * Holds one sort order's adapter and paging progress, so switching sorts keeps each order's rows
 * and page.
 */
package unnamed;

/**
 * The state of one sort order of a sorted list page: its own adapter, query, last loaded page and
 * whether more pages exist.
 */
public class SortState {
    public final ItemListUpdater adapter;
    public final QueryParams queryParams = new QueryParams();
    public int page;
    /**
     * Starts true so the first load is attempted; page starts at 0, and loaded at false.
     */
    public boolean hasMore = true;
    public boolean loaded;

    public SortState(ItemListUpdater adapter) {
        this.adapter = adapter;
    }
}
