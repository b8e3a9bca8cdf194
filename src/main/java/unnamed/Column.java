/*
 * Wraps ListTab for a home-page column: the public methods forward to ListTab members and to its
 * controller. The controller holds the time, popularity and current sorts and each sort's page.
 * Data arrives through requestData, which observeRecords starts, and loaded pages come back
 * through onPageLoaded. Changing sort or state is separate from loading: toggleTimeSort and
 * resetState only change state, and the caller reloads.
 */
package unnamed;

import com.huawei.chaspark.manager.AudioManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of a home page with switchable columns: a ListTab whose sorts are time, popularity
 * and (for the briefing column) dynamic, which asks its page for data through requestData and
 * takes loaded pages through onPageLoaded.
 */
public abstract class Column extends ListTab implements ReportTarget {

    public Column(String columnName) {
        super(columnName);
    }

    /** Starts observing the column's data; called once when the column is first set up. */
    public abstract void requestData();

    @Override
    public void observeRecords() {
        // ListTab's observation hook runs requestData, so each subclass decides where its data
        // comes from.
        requestData();
    }

    public void onPageLoaded(String current, String pages, List items) {
        onDataLoaded(current, pages, items);
    }

    public boolean isFirstPage() {
        // No current sort counts as the first page; page 0 or 1 is first, page 2 is not.
        return controller.currentSort == null || controller.currentSort.page <= 1;
    }

    public boolean hasMore() {
        return controller.hasMoreCurrent();
    }

    /** Clears the filter values and returns them, to be filled and then applied by refresh(). */
    public QueryParams createQueryParams() {
        return controller.buildDefaultParams();
    }

    /** The query parameters of the sort now shown, or null before the column is set up. */
    public QueryParams getSortParams() {
        return controller.getCurrentParams();
    }

    public void applyTimeSort() {
        sortByTime();
    }

    public void applyPopularitySort() {
        sortByPopularity();
    }

    public void applyDynamicSort() {
        // The dynamic sort skips ListTab's sort helpers: it runs initialize and then selects on
        // the controller directly.
        initialize();
        controller.selectDynamic();
    }

    public boolean isTimeSorted() {
        return isSortByTime();
    }

    public boolean isPopularitySorted() {
        return controller.isPopularitySelected();
    }

    public boolean canToggleTimeSort() {
        // Check this before toggleTimeSort, which would otherwise set a null sort as current.
        return initialized && controller.timeSort != null && controller.popularitySort != null;
    }

    /** Switches between the time and popularity sorts without loading; the caller reloads. */
    public void toggleTimeSort() {
        // Any sort other than time, including dynamic or none, switches to time; only time
        // switches to popularity.
        controller.currentSort = controller.isTimeSelected() ? controller.popularitySort : controller.timeSort;
    }

    /** Clears the filter values and every sort's loaded state; the next reload starts afresh. */
    public void resetState() {
        reset();
    }

    /** Empties the list now shown. */
    public void clearItems() {
        ItemListUpdater adapter = getAdapter();
        if (adapter != null) {
            // Does nothing when no adapter is attached.
            adapter.replaceItems(new ArrayList());
        }
    }

    public void stopPlayback() {
        AudioManager.getInstance().stop();
    }

    public String getTimeSortValue() {
        return getTimeSortKey();
    }

    public String getPopularitySortValue() {
        return getHotSortKey();
    }

    public String getDynamicSortValue() {
        // Fixed value for the dynamic sort, unlike the time and popularity keys, which come from
        // ListTab.
        return "-1";
    }
}
