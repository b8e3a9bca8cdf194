/*
 * Shows the paged puzzle list with a filter row on top, plus pull-to-refresh, load-more, sharing
 * and analytics events. initView builds the view model, registers one item binder per data class
 * and wires the status view's retry. It then subscribes to the view model and binds the refresh
 * callbacks. Three LiveData streams drive the screen: display items replace the adapter contents,
 * a success flag switches between the list and the error page or a toast, and the load state ends
 * the animations or marks the end of data. Refresh, retry and the error item all call
 * viewModel.refresh, and pull-up calls loadNextPage.
 */
package com.huawei.chaspark.ui.main.home.challenge;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.base.EmptyAdapterItem;
import com.huawei.chaspark.base.EmptyItemData;
import com.huawei.chaspark.base.ErrorAdapterItem;
import com.huawei.chaspark.base.ErrorItemData;
import com.huawei.chaspark.base.LoadingAdapterItem;
import com.huawei.chaspark.base.LoadingItemData;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.main.home.challenge.viewholder.PuzzleListFilterAdapterItem;
import com.huawei.chaspark.utilsecond.ShareUtil;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.widget.StatusExceptionView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityPuzzleListBinding;
import unnamed.AnalyticsTracker;
import unnamed.FilterItemData;
import unnamed.LanguageProvider;
import unnamed.Logger;
import unnamed.MoreFooterItem;
import unnamed.NoMoreDataItem;
import unnamed.PuzzleItemBinder;
import unnamed.PuzzleItemData;
import unnamed.MultiTypeAdapter;
import androidx.lifecycle.Observer;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.SpacerAdapterItem;
import unnamed.SpacerItemData;
import unnamed.ToastUtils;

public class PuzzleListActivity extends BaseActivity<ActivityPuzzleListBinding> {
    /**
     * Each data class put into the list needs a binder registered in initView, including the
     * filter row that updateList always inserts.
     */
    public MultiTypeAdapter adapter = MultiTypeAdapter.create();
    public ChallengeListViewModel viewModel;
    public View headerView;
    public RecyclerView recyclerView;
    public StatusExceptionView statusView;
    public SmartRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_puzzle_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Created first because the filter binder, the error item's retry, the status retry and
        // the observers all use this same instance.
        viewModel = new ViewModelProvider(this).get(ChallengeListViewModel.class);

        initHeader();
        recyclerView = binding.recyclerView;
        adapter.register(FilterItemData.class, new PuzzleListFilterAdapterItem(viewModel,
                binding.loadingView, binding.refreshLayout, this, this))
                .register(PuzzleItemData.class, new PuzzleItemBinder(null))
                .register(EmptyItemData.class, new EmptyAdapterItem())
                .register(ErrorItemData.class, new ErrorAdapterItem(() -> viewModel.refresh(), null))
                .register(LoadingItemData.class, new LoadingAdapterItem())
                .register(MoreFooterItem.class, new NoMoreDataItem())
                .register(SpacerItemData.class, new SpacerAdapterItem(null));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The status view is put in its loading state before observeData requests the first
        // refresh.
        statusView = (StatusExceptionView)findViewById(R.id.status_exception_view);
        statusView.showLoading();
        statusView.setReTryListener(new StatusExceptionView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry shows loading again and repeats the same refresh that the first load used.
                statusView.showLoading();
                viewModel.refresh();
            }
        });
        refreshLayout = binding.refreshLayout;

        // observeData ends by requesting the first load, so the status view and its retry must be
        // set up before this call.
        observeData();

        bindListeners();

        binding.shareButton.setOnClickListener(this::onShareClicked);
    }

    public final void initHeader() {
        headerView = binding.header.rootView;
        binding.header.tvTitle.setText(R.string.navigator_item_challenges);
        binding.header.ivBack.setOnClickListener(this::onBackClicked);
        // A double tap on the header jumps the list back to its first row.
        Utils.setDoubleClickListener(headerView, this::scrollListToTop);
    }

    public final void bindListeners() {
        refreshLayout.setOnRefreshListener(this::onPullDownRefresh);
        refreshLayout.setOnLoadMoreListener(this::onPullUpLoad);
        // States arrive as SparkShineListViewModel.State values and are handled in handleState.
        viewModel.getLoadState().observe(this, state -> {
            PuzzleListActivity.this.handleState(state);
        });
    }

    public final void observeData() {
        viewModel.getDisplayItems().observe(this, puzzleItemDataList -> {
            PuzzleListActivity.this.updateList(puzzleItemDataList);
        });

        // An empty adapter or a hidden list means no list is on screen yet: a failure shows the
        // error page in place of the list, and a success hides it. With the list on screen, a
        // failure keeps the list, shows a toast and ends any pending refresh or load animation.
        viewModel.getIsEnabled().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                // 数据加载失败: 首次界面展示出错误节目, 非首次显示出 Toast
                if (adapter.getItemCount() <= 0 || refreshLayout.getVisibility() != View.VISIBLE) {
                    if (!success.booleanValue()) {
                        if (statusView.getVisibility() == View.VISIBLE) {
                            statusView.showError();
                        }
                    }
                    // Both views are toggled together, so after this branch exactly one of the
                    // status view and the list is visible.
                    statusView.setVisibility(success ? View.GONE : View.VISIBLE);
                    refreshLayout.setVisibility(success ? View.VISIBLE : View.GONE);
                } else {
                    Logger.debug("PuzzleListActivity","getPuzzleListLoadStatus");
                    if (!success.booleanValue()) {
                        ToastUtils.showToastRes(getBaseContext(), R.string.common_network_error_try_later);
                        finishPendingRefresh();
                    }
                }
            }
        });

        // Requested only after both observers above are attached.
        viewModel.refresh();
    }

    // region listeners
    public final void onBackClicked(View v) {
        finish();
        AnalyticsTracker.traceFunctionEvent("app_challenges_function",
                "页面返回",
                0,
                "",
                "PuzzleList",
                "");
    }

    public final void scrollListToTop(View v) {
        binding.recyclerView.scrollToPosition(0);
    }

    /**
     * The analytics event carries the current filter parameters joined into one string, recorded
     * before the refresh runs.
     */
    public final void onPullDownRefresh(RefreshLayout v) {
        AnalyticsTracker.traceFunctionEvent("app_challenges_function",
                "难题库列表下拉刷新",
                0,
                "",
                "",
                Utils.joinParams(viewModel.getQueryParam().getParams()));
        viewModel.refresh();
    }

    /**
     * Records the same event fields as pull-down, then calls loadNextPage instead of refresh.
     */
    public final void onPullUpLoad(RefreshLayout v) {
        AnalyticsTracker.traceFunctionEvent("app_challenges_function",
                "难题库列表上拉加载",
                0,
                "",
                "",
                Utils.joinParams(viewModel.getQueryParam().getParams()));
        viewModel.loadNextPage();
    }

    /**
     * Both stop states end both the refresh and the load-more animation, whichever one was
     * running.
     */
    public final void handleState(SparkShineListViewModel.State state) {
        switch (state) {
            case LOAD_NEXT_PAGE_STOP:
            case REFRESH_STOP:
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                break;
            // Once there is no more data, further loading is disabled. The noMoreView is shown
            // here and hidden again while refreshing.
            case NO_MORE:
                refreshLayout.setNoMoreData(true);
                binding.noMoreView.setVisibility(View.VISIBLE);
                break;
            case REFRESHING:
                binding.noMoreView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The whole list is replaced and fully redrawn on every emission, under the filter row.
     */
    public final void updateList(List list) {
        // The filter row is always prepended, so after the first emission the adapter holds at
        // least one item. The empty-adapter test in the success observer therefore only holds
        // before that emission. An empty emission still shows the filter row alone.
        List items = new ArrayList<>();
        items.add(new FilterItemData());
        items.addAll(list);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }
    // endregion

    public final void onShareClicked(View view) {
        share();
    }

    /**
     * The shared link is the configured base URL plus the challenges route, and the share image is
     * the default logo under the same base URL.
     */
    public final void share() {
        ShareUtil.create(this,
                getString(R.string.label_puzzle_list),
                EnvManager.getBaseUrl() + "#/questions/challenges")
                .setShareSummary(LanguageProvider.getString(this,
                        "home_shine_share_summary"))
                .setShareImgUrl(EnvManager.getBaseUrl() + "defaultShareLogo.jpg")
                .show();
        AnalyticsTracker.traceFunctionEventWithPosition(
                "app_challenges_function",
                "分享按钮",
                "",
                "",
                "SparkShine");
    }

    /**
     * Ends only the animation still running after a failed load: a refresh after 800 ms, or a
     * load-more at once. Any other layout state is left alone.
     */
    private void finishPendingRefresh() {
        switch (refreshLayout.getState()) {
            case Refreshing:
                refreshLayout.finishRefresh(800);
                break;
            case Loading: refreshLayout.finishLoadMore();
            break;
            default:
                // Do noting.
        }
    }
}
