/*
 * Shows the spark award list: a RecyclerView inside a pull-to-refresh layout, fed by
 * SparkAwardViewModel. initView gets the view model, sets up the header and the adapter delegates,
 * binds the refresh listeners, observes the state and list LiveData, starts the first refresh, and
 * then ties the status view to the loading LiveData. Each list emission rebuilds the whole adapter
 * list with a header first. State emissions drive the refresh layout's animations and the loading
 * view. The share, back and double-tap-title actions each log an analytics event or move the list.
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
import com.huawei.chaspark.base.LoadingAdapterItem;
import com.huawei.chaspark.base.LoadingItemData;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.utilsecond.ShareUtil;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.widget.StatusExceptionView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.AnalyticsTracker;
import unnamed.AwardItemDelegate;
import unnamed.HeaderItem;
import unnamed.HeaderItemDelegate;
import unnamed.LanguageProvider;
import unnamed.MoreFooterItem;
import unnamed.NoMoreDataItem;
import unnamed.MultiTypeAdapter;
import androidx.lifecycle.Observer;
import unnamed.SparkAwardBinding;
import unnamed.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class SparkAwardActivity extends BaseActivity<SparkAwardBinding>{

    /**
     * Created in the constructor so that initView can register delegates on it before it is
     * attached to the RecyclerView.
     */
    public MultiTypeAdapter adapter;
    public SparkAwardViewModel viewModel;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public StatusExceptionView statusView;

    public SparkAwardActivity() {
        adapter = MultiTypeAdapter.create();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_spark_award;
    }

    @Override
    public void initData() {
        binding.fabShare.setOnClickListener(this::onShareClick);
    }

    @Override
    public void initView() {
        // Scoped to this activity through ViewModelProvider, so the same view model instance
        // outlives configuration changes.
        viewModel = new ViewModelProvider(this).get(SparkAwardViewModel.class);
        initHeader();
        recyclerView = binding.sparkAwardList;
        // submitList puts HeaderItem, EmptyItemData, AwardItem and MoreFooterItem entries into the
        // list, so each of those types needs a delegate registered here or the adapter cannot bind
        // it.
        adapter.register(HeaderItem.class, new HeaderItemDelegate(viewModel, binding.refreshHeader, binding.refreshLayout, this))
                .register(EmptyItemData.class, new EmptyAdapterItem())
                .register(LoadingItemData.class, new LoadingAdapterItem())
                .register(MoreFooterItem.class, new NoMoreDataItem())
                .register(SparkAwardViewModel.AwardItem.class, new AwardItemDelegate("火花奖列表点击"));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // refreshLayout must be assigned before bindRefreshListeners, observeViewModel and
        // bindLoadState, because all of them, and handleState, dereference it.
        refreshLayout = binding.refreshLayout;
        bindRefreshListeners();
        observeViewModel();
        bindLoadState();
    }

    public final void observeViewModel() {
        // Observers are registered before refresh() is called so that the first page's state and
        // list reach handleState and submitList.
        viewModel.getStateData().observe(this, this::handleState);
        viewModel.getListData().observe(this, this::submitList);
        viewModel.refresh();
    }

    public final void initHeader() {
        binding.topView.tvTitle.setText(R.string.home_spark_award);
        Utils.setDoubleClickListener(binding.topView.actionBar, this::onTopClick);
        binding.topView.ivBack.setOnClickListener(this::onBackClick);
    }

    /**
     * REFRESHING shows the loading view; NO_MORE also hides it. The two STOP states end the
     * refresh or load animation and hide the loading view.
     */
    public final void handleState(SparkAwardViewModel.State it) {
        switch (it) {
            case REFRESHING:
                binding.loadingView.setVisibility(View.VISIBLE);
                break;
            case NO_MORE:
                refreshLayout.setNoMoreData(true);
                binding.loadingView.setVisibility(View.GONE);
                break;
            // Both stop states share one branch and finish both the refresh and the load-more
            // animation, so whichever one is running gets closed.
            case REFRESH_STOP:
            case LOAD_NEXT_PAGE_STOP:
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                binding.loadingView.setVisibility(View.GONE);

        }
    }

    /**
     * Example: once page 2 brings the total to 35 items, handleResult sets NO_MORE before posting
     * the list, so this method builds 1 header + 35 items + 1 footer = 37 entries. A null or empty
     * list gives only the header and the empty placeholder.
     */
    public final void submitList(List<SparkAwardViewModel.AwardItem> it) {
        List<Object> allData = new ArrayList<>();
        allData.add(new HeaderItem());
        if (it == null || it.isEmpty()) {
            allData.add(new EmptyItemData());
        } else {
            allData.addAll(it);
            if (Objects.equals(viewModel.getStateData().getValue(), SparkAwardViewModel.State.NO_MORE)) {
                allData.add(new MoreFooterItem());
            }
        }
        // The whole list is replaced and then redrawn with notifyDataSetChanged, with no diffing.
        adapter.setItems(allData);
        adapter.notifyDataSetChanged();
    }

    public final void onShareClick(View view) {
        shareSparkAward();
    }

    public final void onTopClick(View v) {
        // Position 0 is always the HeaderItem added by submitList.
        binding.sparkAwardList.scrollToPosition(0);
    }

    public final void onBackClick(View v) {
        AnalyticsTracker.traceFunctionEvent("app_challenges_function", "页面返回",
                0, "", "SparkAwardList", "");
        finish();
    }

    private void bindRefreshListeners() {
        refreshLayout.setOnRefreshListener(refreshLayout -> this.onRefreshListener(refreshLayout));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> this.onLoadMoreListener(refreshLayout));
    }

    public final void onRefreshListener(RefreshLayout refreshLayout) {
        AnalyticsTracker.traceFunctionEvent("app_challenges_function", "火花奖列表下拉刷新", 0, "", "",
                Utils.joinParams(viewModel.getQueryParam().toQueryMap()));
        viewModel.refresh();
    }

    public final void onLoadMoreListener(RefreshLayout refreshLayout) {
        AnalyticsTracker.traceFunctionEvent("app_challenges_function", "火花奖列表上拉加载", 0, "", "",
                Utils.joinParams(viewModel.getQueryParam().toQueryMap()));
        viewModel.loadNextPage();
    }


    private void shareSparkAward() {
        // Both the share link and the share image are built from the environment's base URL, so
        // they follow the active environment.
        ShareUtil.create(this,
                getString(R.string.home_spark_award), EnvManager.getBaseUrl() + "#/questions/sparks")
                .setShareSummary(LanguageProvider.getString(this, "home_shine_share_summary"))
                .setShareImgUrl(EnvManager.getBaseUrl() + "defaultShareLogo.jpg")
                .show();
        AnalyticsTracker.traceFunctionEventWithPosition("app_challenges_function", "分享按钮",
                "", "", "SparkShine");
    }

    public final void bindLoadState() {
        statusView = binding.statusExceptionView;
        // The status view starts in its loading state until the first loadingData value arrives.
        statusView.showLoading();
        statusView.setReTryListener(new StatusExceptionView.RetryListener() {
            @Override
            public void onRetry() {
                // A retry shows loading again and restarts from page 1.
                statusView.showLoading();
                viewModel.refresh();
            }
        });
        viewModel.getLoadingData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                // The adapter is empty only before the first submitList, because every list it
                // builds holds a header. Until then, a false value turns a still-visible status
                // view into an error and shows it in place of the list, and true shows the list
                // instead. Once items exist, false shows a network error toast and ends any
                // running animation.
                if (adapter.getItemCount() <= 0){
                    if(!loading && statusView.getVisibility() == View.VISIBLE){
                        statusView.showError();
                    }
                    statusView.setVisibility(loading ? View.GONE : View.VISIBLE);
                    refreshLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
                }else {
                    if(!loading){
                        ToastUtils.showToastRes(getBaseContext(), R.string.common_network_error_try_later);
                        finishRefreshOrLoad();
                    }
                }

            }
        });
    }

    /**
     * A running refresh closes after an 800 ms delay and a running load-more closes at once. Any
     * other state is left alone.
     */
    private void finishRefreshOrLoad(){
        RefreshState refreshState = refreshLayout.getState();
        if(refreshState == RefreshState.Refreshing){
            refreshLayout.finishRefresh(800);
        }else if(refreshState == RefreshState.Loading){
            refreshLayout.finishLoadMore();
        }
    }


}
