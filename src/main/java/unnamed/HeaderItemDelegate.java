/*
 * Binds the header row's filter bar. Each sort or filter action changes the shared view model and
 * then starts a pull-to-refresh from code. The filter dialog's controller is created on first use
 * and kept, and the query it produces comes back through onQueryChanged.
 */
package unnamed;

import android.content.Context;

import com.google.common.base.Joiner;
import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.main.home.challenge.ChallengeFilterController;
import com.huawei.chaspark.ui.main.home.challenge.SparkAwardViewModel;
import com.huawei.chaspark.util.ListQueryParam;
import com.huawei.chaspark.widget.FilterBar;
import com.huawei.chaspark.widget.basewidget.LoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Header row of the spark-award list: the filter bar that sorts the awards by popularity or time
 * and opens the publish-time filter. Every change refreshes the list from the first page through
 * the refresh layout.
 */
public final class HeaderItemDelegate extends ItemDelegate<HeaderItem> {
    public final SparkAwardViewModel viewModel;
    public final LoadingView refreshHeader;
    public final SmartRefreshLayout refreshLayout;
    public final Context context;
    /**
     * Null until the filter button is first tapped, then reused for every later tap and every
     * rebind of the header.
     */
    public ChallengeFilterController filterController;

    public HeaderItemDelegate(SparkAwardViewModel viewModel, LoadingView refreshHeader,
                              SmartRefreshLayout refreshLayout, Context context) {
        this.viewModel = viewModel;
        this.refreshHeader = refreshHeader;
        this.refreshLayout = refreshLayout;
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_spark_shine_header;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, HeaderItem item, int position) {
        FilterBar filterBar = holder.getView(R.id.filter_bar);
        if (filterBar == null) {
            return;
        }
        // Each bind sets a new listener that replaces the previous one.
        filterBar.setOnFilterActionListener(new FilterBar.FilterActionListener() {
            @Override
            public void onPopularitySelected() {
                // Records the sort switch before changing state. The popularity and time choices
                // differ only in their label and in which status setter they call.
                AnalyticsTracker.traceFunctionEvent("app_challenges_function", "列表排序切换", 0, "", "热度", "火花奖");
                viewModel.setStatusDisabled();
                autoRefresh();
            }

            @Override
            public void onTimeSelected() {
                AnalyticsTracker.traceFunctionEvent("app_challenges_function", "列表排序切换", 0, "", "时间", "火花奖");
                viewModel.setStatusEnabled();
                autoRefresh();
            }

            @Override
            public void onDynamicSelected() {
                // 火花奖列表不处理动态选择
            }

            @Override
            public void onFilterClick() {
                if (filterController == null) {
                    // The callback sends the dialog's result to onQueryChanged. Publish-time
                    // filtering is enabled once, when the controller is created.
                    filterController = new ChallengeFilterController(context, query -> onQueryChanged(query));
                    filterController.enablePublishTimeFilter();
                }
                // Passes the controller the view model's current query before the dialog call.
                filterController.collectFilterStates(viewModel.getQueryParam());
                filterController.dismissDialog();
            }
        });
    }

    /**
     * The chosen publish time replaces the current one; the sort order is kept.
     */
    public void onQueryChanged(ListQueryParam query) {
        AnalyticsTracker.traceFunctionEvent("app_challenges_function", "筛选", 0, "",
                Joiner.on(",").withKeyValueSeparator("=").join(query.toQueryMap()), "火花奖");
        // Only publish_time is copied from the chosen query; the other parameters are logged but
        // not applied.
        viewModel.getQueryParam().setPublishTime(query.getParam("publish_time"));
        autoRefresh();
    }

    public void autoRefresh() {
        // The header flag is set before the refresh starts, so it is already in place when the
        // layout triggers.
        refreshHeader.setAutoRefreshTemporary(true);
        refreshLayout.autoRefresh();
    }
}
