/*
 * Gates loading the next page on scroll. A caller checks canLoadMore(), calls markLoading() before
 * sending the request, and calls markFinished() when the request ends. resetPending() clears only
 * the pending flag and leaves loading set.
 */
package unnamed;

/**
 * Paging state of a list that loads its next page when scrolled to the end: whether more pages
 * exist, and whether a load is running.
 */
public final class LoadMoreState {
    public boolean hasMore = true;
    public boolean loading;
    /**
     * Set while a load-more request is waiting to be answered, so one scroll triggers one load.
     */
    public boolean pending;

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean canLoadMore() {
        // All three conditions must allow a load. For example, after markLoading() both loading
        // and pending are true, so a second scroll event gets false.
        return hasMore && !loading && !pending;
    }

    public void markLoading() {
        loading = true;
        pending = true;
    }

    public void resetPending() {
        pending = false;
    }

    /**
     * Ends the running load.
     *
     * @param success whether the page arrived
     * @param hasMore whether more pages follow
     */
    public void markFinished(boolean success, boolean hasMore) {
        loading = false;
        pending = false;
        // A failed load keeps the old hasMore, so the same page can be tried again.
        if (success) {
            this.hasMore = hasMore;
        }
    }
}
