/*
 * A SortPageController calls applySort to fill a sort's params, then loads pages with those
 * params.
 */
package unnamed;

import com.huawei.chaspark.ui.main.home.subpage.SortType;

/**
 * What a sorted, paged column does for SortPageController: fill a sort's query parameters, and
 * load the first page or the next page with them.
 */
public interface SortListener {
    void applySort(QueryParams params, SortType sortType);

    void onLoadFirstPage(QueryParams params);

    void onLoadMore(QueryParams params);
}
