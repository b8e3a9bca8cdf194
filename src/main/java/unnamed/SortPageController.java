/*
 * Keeps a separate SortState (adapter, query parameters, page, hasMore and loaded flag) for time
 * and popularity order, plus dynamic order for one column type, and tracks which state is current.
 * init must run first; it builds the states and asks the SortListener to write each sort's own
 * keys. Switching swaps the RecyclerView's adapter and requests page 1 only for a state not yet
 * loaded, merging in the shared queryParams first. Each response goes through onPageLoaded, which
 * updates paging and footer state and fills the current adapter; loadNextPage then asks for the
 * following page.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.ui.main.home.subpage.SortType;

import java.util.List;

/**
 * 排序页面控制器，管理时间/热度/动态三种排序的状态
 */
public class SortPageController {

    public RecyclerView recyclerView;
    public SortState timeSort;
    public SortState popularitySort;
    public SortState dynamicSort;
    public SortState currentSort;
    public SortListener sortListener;
    /**
     * Shared base parameters, merged into a sort's own parameters whenever that sort requests its
     * first page.
     */
    public final QueryParams queryParams = new QueryParams();

    public SortPageController() {}

    /**
     * 初始化排序状态
     * @param recyclerView 主列表 RecyclerView
     * @param info 排序元数据
     * @param sortListener 数据加载回调
     */
    public void init(RecyclerView recyclerView, SortColumnInfo info, SortListener sortListener) {
        this.recyclerView = recyclerView;
        this.sortListener = sortListener;

        // Each sort gets its own adapter, so switching back shows that sort's items without
        // reloading.
        timeSort = new SortState(info.createAdapter());
        popularitySort = new SortState(info.createAdapter());
        sortListener.applySort(timeSort.queryParams, SortType.TIME);
        sortListener.applySort(popularitySort.queryParams, SortType.POPULARITY);

        // init neither attaches an adapter nor loads data; a following selectCurrent or select
        // call does that.
        currentSort = timeSort;

        // Only this column type gets a dynamic sort, which then starts as current; otherwise no
        // dynamic sort is created here.
        if ("stwBriefingMinutes".equals(info.getColumnType())) {
            dynamicSort = new SortState(info.createAdapter());
            sortListener.applySort(dynamicSort.queryParams, SortType.DYNAMIC);
            currentSort = dynamicSort;
        }
    }

    /**
     * 选择时间排序
     */
    public void selectTime() {
        switchTo(timeSort);
    }

    /**
     * 选择热度排序
     */
    public void selectPopularity() {
        switchTo(popularitySort);
    }

    /**
     * 选择动态排序
     */
    public void selectDynamic() {
        // With no dynamic sort this leaves no current sort, so hasMoreCurrent returns false and
        // the paging calls do nothing.
        switchTo(dynamicSort);
    }

    /**
     * 为当前排序绑定 adapter，同步 hasMore 并请求第一页数据。
     */
    public void selectCurrent() {
        // Unlike switchTo, this always requests page 1, even for a sort that is already loaded.
        if (currentSort == null) return;
        currentSort.hasMore = true;
        currentSort.queryParams.putAll(queryParams);
        // The page is set after the merge so that a page value in the shared parameters cannot
        // override 1.
        currentSort.queryParams.setCurrent("1");
        if (recyclerView != null && recyclerView.getAdapter() != currentSort.adapter) {
            recyclerView.setAdapter((RecyclerView.Adapter) currentSort.adapter);
        }
        updateAdapterState();
        if (sortListener != null) {
            sortListener.onLoadFirstPage(currentSort.queryParams);
        }
    }

    /**
     * 加载下一页
     */
    public void loadNextPage() {
        if (currentSort == null) return;
        // Builds on the last loaded page: after page 2 it asks for "3". hasMore is not checked
        // here.
        String nextPage = String.valueOf(currentSort.page + 1);
        currentSort.queryParams.setCurrent(nextPage);
        if (sortListener != null) {
            sortListener.onLoadMore(currentSort.queryParams);
        }
    }

    /**
     * 将当前页数据加载到对应排序的 adapter 并更新分页/footer 状态
     * @param page 当前页码
     * @param totalPages 总页数
     * @param items 本页数据列表
     */
    public void onPageLoaded(int page, int totalPages, List items) {
        // Results go to whichever sort is current now, not necessarily the one that made the
        // request.
        if (currentSort == null) return;
        currentSort.loaded = true;
        currentSort.page = page;
        // For example, page 2 of 5 keeps hasMore true, while page 5 of 5 or any page with 0 total
        // pages ends it.
        if (totalPages == 0) {
            currentSort.hasMore = false;
        } else if (page >= totalPages) {
            currentSort.hasMore = false;
        } else {
            currentSort.hasMore = true;
        }
        updateAdapterState();
        // Page 1 or lower replaces the list; later pages append to it.
        if (page <= 1) {
            currentSort.adapter.replaceItems(items);
        } else {
            currentSort.adapter.appendItems(items);
        }
    }

    /**
     * 判断当前排序是否还有更多数据
     */
    public boolean hasMoreCurrent() {
        return currentSort != null && currentSort.hasMore;
    }

    /**
     * 是否页面在时间排序
     */
    public boolean isTimeSelected() {
        return currentSort == timeSort;
    }

    /**
     * 是否页面在热度排序
     */
    public boolean isPopularitySelected() {
        return currentSort == popularitySort;
    }

    /**
     * 获取当前激活的 adapter
     */
    public ItemListUpdater getCurrentAdapter() {
        return currentSort == null ? null : currentSort.adapter;
    }

    /** 是否在当前排序已加载过 */
    public boolean isCurrentLoaded() {
        return currentSort != null && currentSort.loaded;
    }

    /**
     * 获取当前排序的参数
     */
    public QueryParams getCurrentParams() {
        return currentSort == null ? null : currentSort.queryParams;
    }

    /**
     * 重置所有排序的加载状态并重新加载当前排序。
     */
    public void resetAllSorts() {
        resetTimeSort();
        resetPopularitySort();
        resetDynamicSort();
        // Unlike resetSort, this reloads the current sort and keeps the shared parameters.
        selectCurrent();
    }

    /**
     * 清空公共 QueryParams 并重置所有排序。
     */
    public void resetSort() {
        // Clears the shared parameters too, but loads nothing.
        queryParams.clear().setCurrent("1");
        resetTimeSort();
        resetPopularitySort();
        resetDynamicSort();
    }

    private void resetTimeSort() {
        if (timeSort != null) {
            // Clearing drops the sort keys, so the listener writes them again; a non-null timeSort
            // means init already stored the listener.
            timeSort.queryParams.clear();
            sortListener.applySort(timeSort.queryParams, SortType.TIME);
            timeSort.loaded = false;
        }
    }

    private void resetPopularitySort() {
        if (popularitySort != null) {
            popularitySort.queryParams.clear();
            sortListener.applySort(popularitySort.queryParams, SortType.POPULARITY);
            popularitySort.loaded = false;
        }
    }

    /**
     * 构建空的默认 QueryParams
     */
    public QueryParams buildDefaultParams() {
        return queryParams.clear().setCurrent("1");
    }

    private void resetDynamicSort() {
        if (dynamicSort != null) {
            dynamicSort.queryParams.clear();
            sortListener.applySort(dynamicSort.queryParams, SortType.DYNAMIC);
            dynamicSort.loaded = false;
        }
    }

    private void updateAdapterState() {
        // Expects a current sort. Only these three adapter types get a hasMore value; other
        // adapters are left alone.
        ItemListUpdater adapter =currentSort.adapter;
        if (adapter instanceof FooterAdapter) {
            ((FooterAdapter) adapter).setHasMore(hasMoreCurrent());
        } else if (adapter instanceof SelectedChallengeAdapter) {
            ((SelectedChallengeAdapter) adapter).setHasMore(hasMoreCurrent());
        } else if (adapter instanceof RacesAdapter) {
            ((RacesAdapter) adapter).setHasMore(hasMoreCurrent());
        }
    }

    /**
     * 统一的排序切换方法
     * @param newSort 目标排序状态
     */
    public final void switchTo(SortState newSort) {
        // Assigned before the null check, so switching to a missing sort clears the selection.
        currentSort = newSort;
        if (currentSort == null) return;
        // 仅在 adapter 实际变化时才 setAdapter，避免冗余操作
        if (recyclerView != null && recyclerView.getAdapter() != currentSort.adapter) {
            recyclerView.setAdapter((RecyclerView.Adapter) currentSort.adapter);
        }
        // An already loaded sort just shows its adapter; without a RecyclerView the request is
        // always made.
        if (!currentSort.loaded || recyclerView == null) {
            currentSort.hasMore = true;
            currentSort.queryParams.putAll(queryParams);
            currentSort.queryParams.setCurrent("1");
            updateAdapterState();
            if (sortListener != null) {
                sortListener.onLoadFirstPage(currentSort.queryParams);
            }
        }
    }
}
