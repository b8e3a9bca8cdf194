/*
 * Binds the header's FilterBar, whose listener edits the view model's shared query params. Sort
 * changes set sortBy, and the filter dialog's callback sets publish time through onQueryChanged.
 * After each change the list is refreshed by triggering the refresh layout. Each action also
 * records an analytics event.
 */
package unnamed;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.google.common.base.Joiner;
import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.main.home.challenge.ChallengeFilterController;
import com.huawei.chaspark.ui.main.home.challenge.SparkShineListViewModel;
import com.huawei.chaspark.util.ListQueryParam;
import com.huawei.chaspark.widget.FilterBar;
import com.huawei.chaspark.widget.basewidget.LoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Header row of the spark-shine list: the filter bar that sorts the list by popularity or time
 * and opens the publish-time filter. Every change refreshes the list from the first page through
 * the refresh layout.
 */
public final class SparkShineHeaderDelegate extends ItemDelegate<SparkShineHeaderItem> {
    public final SparkShineListViewModel viewModel;
    public final SmartRefreshLayout refreshLayout;
    public final LoadingView refreshHeader;
    public final Context context;
    public final LifecycleOwner owner;
    /**
     * Made on the first filter tap, with publish-time filtering enabled, and reused after that.
     */
    public ChallengeFilterController filterController;

    public SparkShineHeaderDelegate(SparkShineListViewModel viewModel, SmartRefreshLayout refreshLayout,
                                    LoadingView refreshHeader, Context context, LifecycleOwner owner) {
        this.viewModel = viewModel;
        this.refreshLayout = refreshLayout;
        this.refreshHeader = refreshHeader;
        this.context = context;
        this.owner = owner;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_spark_shine_header;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, SparkShineHeaderItem item, int position) {
        // Without a filter bar in the row, no listener is set.
        FilterBar filterBar = holder.getView(R.id.filter_bar);
        if (filterBar == null) {
            return;
        }
        filterBar.setOnFilterActionListener(new FilterBar.FilterActionListener() {
            @Override
            public void onPopularitySelected() {
                // Records the sort switch with the sort chosen and the list name, then sets sortBy
                // "0" for the popularity order.
                AnalyticsTracker.traceFunctionEvent("app_challenges_function", "列表排序切换", 0, "", "热度", "火花闪耀");
                viewModel.getQueryParam().setSortBy("0");
                autoRefresh();
            }

            @Override
            public void onTimeSelected() {
                // Same as the popularity branch, but sortBy becomes "1".
                AnalyticsTracker.traceFunctionEvent("app_challenges_function", "列表排序切换", 0, "", "时间", "火花闪耀");
                viewModel.getQueryParam().setSortBy("1");
                autoRefresh();
            }

            @Override
            public void onDynamicSelected() {
                // 火花闪耀列表不处理动态选择
            }

            @Override
            public void onFilterClick() {
                // Its callback sends each new query to onQueryChanged.
                if (filterController == null) {
                    filterController = new ChallengeFilterController(context, query -> onQueryChanged(query));
                    filterController.enablePublishTimeFilter();
                }
                filterController.collectFilterStates(viewModel.getQueryParam());
                filterController.dismissDialog();
            }
        });
    }

    /**
     * The chosen publish time replaces the current one; the sort order is kept.
     */
    public void onQueryChanged(ListQueryParam query) {
        // The query map is joined into the event as key=value pairs separated by commas, for
        // example "a=1,b=2".
        AnalyticsTracker.traceFunctionEvent("app_challenges_function", "筛选", 0, "",
                Joiner.on(",").withKeyValueSeparator("=").join(query.toQueryMap()), "火花闪耀");
        viewModel.getQueryParam().setPublishTime(query.getParam("publish_time"));
        autoRefresh();
    }

    /**
     * Flags the loading header as temporary for this refresh before asking the refresh layout to
     * refresh.
     */
    public void autoRefresh() {
        refreshHeader.setAutoRefreshTemporary(true);
        refreshLayout.autoRefresh();
    }
}
