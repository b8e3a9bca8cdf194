/*
 * Base class for one tab of a sorted, filtered, paged list. Nothing is set up until the first call
 * that needs it: initialize runs once and wires the controller to the list, the column info and
 * the sort listener, and then registers the data observers. Sort, refresh and filter calls all
 * pass through initialize. loadMore and onDataLoaded do nothing before it has run. Loaded pages
 * come back through onDataLoaded, which parses the page strings and hands the items to the
 * controller.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.widget.MultiFilterDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of a sorted, filtered and paged list page: it owns a SortPageController for its
 * time/popularity sorts, the shared filter query and its filter dialog. Subclasses supply the list
 * views, the column info, the sort listener, the data observer and the filter dialog.
 */
public abstract class ListTab implements ReportTarget {
    public final String name;
    public final SortPageController controller = new SortPageController();
    public MultiFilterDialog filterDialog;
    /**
     * Set by the first initialize call and never reset, not even by reset.
     */
    public boolean initialized;

    public ListTab(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract RecyclerView getRecyclerView();

    public abstract SmartRefreshLayout getRefreshLayout();

    public abstract SortListener createSortListener();

    @Override
    public void report(View view) {
        AnalyticsTracker.traceCommonFunctionEvent("page_view", getName(),
            isDataEmpty() ? "empty" : "content");
    }

    public MultiFilterDialog createFilterDialog() {
        return null;
    }

    /** Whether this tab offers a filter dialog, that is, overrides createFilterDialog. */
    public boolean hasFilter() {
        try {
            // getMethod finds public methods, including inherited ones. It reports ListTab as the
            // declaring class unless a subclass overrides createFilterDialog. For example, a tab
            // that overrides it gets true even if its override returns null.
            return getClass().getMethod("createFilterDialog").getDeclaringClass() != ListTab.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    public SortColumnInfo createColumnInfo() {
        return getSortColumnInfo();
    }

    public SortColumnInfo getSortColumnInfo() {
        // Throws unless a subclass overrides this or createColumnInfo, so a tab without either
        // fails on its first initialize.
        throw new IllegalStateException("ListTab " + name + " has no column info");
    }

    /** Registers the observers that feed loaded pages back through onDataLoaded. */
    public void observeData() {
        observeRecords();
    }

    public void observeRecords() {
    }

    public String getTimeSortKey() {
        return "1";
    }

    public String getHotSortKey() {
        return "0";
    }

    public String getTimeSortColumn() {
        return getTimeSortKey();
    }

    public String getPopularitySortColumn() {
        return getHotSortKey();
    }

    /** Sets up the sorts and observers once; later calls do nothing. */
    public void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        // The controller is initialised before the observers are registered, so a page that
        // arrives as soon as observation starts finds a controller ready to take it.
        controller.init(getRecyclerView(), createColumnInfo(), createSortListener());
        observeData();
    }

    /** Shows this tab's current sort in the list, loading its first page if not loaded yet. */
    public void select() {
        initialize();
        // Re-selects the controller's current sort, which starts as whatever the controller chose.
        controller.switchTo(controller.currentSort);
    }

    public void onSelected() {
        select();
    }

    /** Reloads the first page of the current sort. */
    public void refresh() {
        initialize();
        controller.selectCurrent();
    }

    public void loadMore() {
        // Before initialize there is no controller state to page, so the call is ignored and the
        // refresh layout's load-more spinner is not finished either.
        if (!initialized) {
            return;
        }
        if (controller.hasMoreCurrent()) {
            controller.loadNextPage();
        } else {
            // With no further page, the refresh layout is told that loading has finished, so its
            // load-more spinner stops.
            SmartRefreshLayout refreshLayout = getRefreshLayout();
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore();
            }
        }
    }

    public void sortByTime() {
        initialize();
        controller.selectTime();
    }

    public void sortByPopularity() {
        initialize();
        controller.selectPopularity();
    }

    public boolean isSortByTime() {
        return controller.isTimeSelected();
    }

    public boolean isTimeSort() {
        return isSortByTime();
    }

    /** The filter values shared by all sorts of this tab. */
    public QueryParams getQueryParams() {
        return controller.queryParams;
    }

    public boolean isFiltered() {
        QueryParams params = controller.queryParams;
        for (Object key : params.params.keySet()) {
            // The page key "current" is always there, so the tab counts as filtered only when some
            // other key is present.
            if (!"current".equals(key)) {
                return true;
            }
        }
        return false;
    }

    /** Reloads every sort with the filter values now in getQueryParams. */
    public void applyFilter() {
        initialize();
        controller.resetAllSorts();
    }

    public void reload() {
        applyFilter();
    }

    /** Clears the filter values and every sort's loaded state without loading. */
    public void reset() {
        filterDialog = null;
        if (initialized) {
            controller.resetSort();
        } else {
            // Before initialize there are no sorts to reset, so only the filter values are cleared
            // and the page is set back to "1".
            controller.queryParams.clear().setCurrent("1");
        }
    }

    public void openFilter() {
        // The dialog is created once and kept; reset drops it, so the next open builds a new one.
        if (filterDialog == null) {
            filterDialog = createFilterDialog();
        }
        if (filterDialog != null) {
            filterDialog.show();
        }
    }

    public void showFilterDialog() {
        openFilter();
    }

    /**
     * Takes a loaded page. Null items mean an empty page, after which no more pages are asked for.
     */
    public void onDataLoaded(String current, String pages, List items) {
        if (!initialized) {
            return;
        }
        int page = parseInt(current);
        int totalPages = parseInt(pages);
        if (items == null) {
            // Passes the page as its own total. For example, current "3" with null items becomes
            // onPageLoaded(3, 3, empty list).
            controller.onPageLoaded(page, page, new ArrayList());
        } else {
            controller.onPageLoaded(page, totalPages, items);
        }
    }

    public void setPageData(String current, String pages, List items) {
        onDataLoaded(current, pages, items);
    }

    public boolean isAllLoaded() {
        return controller.isCurrentLoaded() && !controller.hasMoreCurrent();
    }

    public ItemListUpdater getAdapter() {
        return controller.getCurrentAdapter();
    }

    public boolean isDataEmpty() {
        ItemListUpdater adapter = getAdapter();
        // An adapter that is missing or not a RecyclerView.Adapter counts as empty; report then
        // logs the "empty" state.
        return !(adapter instanceof RecyclerView.Adapter) || ((RecyclerView.Adapter) adapter).getItemCount() == 0;
    }

    /** Whether the list currently shows this tab's adapter. */
    public boolean isShowing() {
        RecyclerView recyclerView = getRecyclerView();
        return recyclerView != null && getAdapter() != null && recyclerView.getAdapter() == getAdapter();
    }

    private static int parseInt(String value) {
        try {
            // Surrounding spaces are removed, so " 2 " gives 2. Null or unparseable text such as
            // "abc" gives 0.
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
