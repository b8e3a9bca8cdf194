/*
 * Shows a filterable, paged list of puzzles with a top banner, pull-to-refresh and
 * scroll-triggered paging. initView creates the ChallengeListViewModel, wires the views, registers
 * LiveData observers and then starts the first load. View-model data flows into the
 * PagedListLoader and StatusListAdapter, the banner, and the chips that show the selected filters.
 * Sort buttons, the ChallengeFilterController (created on the first filter click) and chip removal
 * all change the query and then call refresh. Load states drive the refresh layout and
 * LoadMoreState, and a PageTimeTracker created in onCreate collects the timings used for exposure
 * reports.
 */
package com.huawei.chaspark.ui.main.home.challenge;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseFragment;
import com.huawei.chaspark.base.RetryCallBack;
import com.huawei.chaspark.beansecond.PuzzleFilterList;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.main.home.widget.MasterRefreshLayout;
import com.huawei.chaspark.util.ListQueryParam;
import com.huawei.chaspark.utilsecond.ShareUtil;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.widget.FilterBar;
import com.huawei.chaspark.widget.StatusExceptionView;
import com.huawei.chaspark.widget.basewidget.LoadingView;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import unnamed.AdapterRetryHelper;
import unnamed.AnalyticsTracker;
import unnamed.ImageViewUtils;
import unnamed.LanguageProvider;
import unnamed.ListDiffCallback;
import unnamed.LoadMoreState;
import unnamed.PageTimeTracker;
import unnamed.PagedListLoader;
import unnamed.PuzzleItemBinder;
import unnamed.RecyclerViewLoadMoreKt;
import unnamed.StatusListAdapter;
import unnamed.Thunk;
import unnamed.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import kotlin.Unit;
import unnamed.PuzzleItemData;

/**
 * 难题列表Fragment
 */
public class PuzzleListFragment extends BaseFragment {
    public BannerViewPager bannerViewPager;

    public FilterBar filterBar;

    public RecyclerView recyclerView;

    public ChallengeListViewModel viewModel;

    public MasterRefreshLayout refreshLayout;

    public StatusExceptionView statusExceptionView;

    public LoadingView headerLoadingView;

    /**
     * Latest value from getActivityData, stored by applyFilterList; getPuzzleLabels reads it when
     * the chip labels are built.
     */
    public PuzzleFilterList filterList;

    /**
     * Stays null until the filter button is first clicked, when onFilterClick creates it through
     * createListPresenter.
     */
    public ChallengeFilterController listPresenter;

    // 加载更多状态帮助类
    public LoadMoreState loadMoreHelper;

    // 适配器及其数据源
    public PagedListLoader dataLoader;

    public StatusListAdapter adapter;

    /**
     * Latest value from getBannerData, stored by applyPuzzleList; getDomainLabels reads it when
     * building the domain chip labels.
     */
    public List puzzleList;

    /**
     * Default page name. onCreate replaces it with the "class_name" argument, which is null if the
     * arguments exist but lack that key.
     */
    public String className = "难题揭榜";

    public LoadingView loadingView;

    /**
     * Created in onCreate, so it exists before initView. The network observer, onRefreshTriggered
     * and ExposureReportTask all read it.
     */
    public PageTimeTracker exposureReporter;

    /**
     * Stores param1 under "class_name", the key onCreate reads back into className and the
     * tracker's page name.
     */
    public static PuzzleListFragment newInstance(String param1) {
        Bundle args = new Bundle();
        args.putString("class_name", param1);
        PuzzleListFragment fragment = new PuzzleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Two observers feed the controller's option lists: banner data sets the domain options and
     * activity data sets the puzzle options. Each also keeps a copy in a field for chip labels.
     * The filter sections are added after the observers are registered, and the controller reports
     * query changes through onQueryChanged.
     */
    public final ChallengeFilterController createListPresenter() {
        ChallengeFilterController controller = new ChallengeFilterController(requireContext(),
                this::onQueryChanged);
        viewModel.getBannerData().observe(this, apiPuzzles -> {
            applyPuzzleList(controller, apiPuzzles);
        });
        viewModel.getActivityData().observe(this, apiFilterList -> applyFilterList(controller, apiFilterList));
        controller.addPuzzleTypeFilter();
        controller.addDomainFilter();
        controller.enablePublishTimeFilter();
        controller.addCoverFilter();
        controller.addViewOnlyFilter();
        return controller;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The guard skips the reload when the fragment is not attached; the LiveData returned here
        // is not observed again.
        if (isAdded()) {
            viewModel.loadRecommendActivities();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_puzzle_list;
    }

    @Override
    public void initView(View mView) {
        // The view model is created first because every observer registered further down reads
        // from it.
        viewModel = new ViewModelProvider(this).get(ChallengeListViewModel.class);

        refreshLayout = mView.findViewById(R.id.refresh_layout);
        headerLoadingView = mView.findViewById(R.id.refresh_header);
        // The refresh layout's own load-more stays off because paging is driven by the
        // RecyclerView listener attached in setupRefreshCallbacks.
        refreshLayout.setEnableLoadMore(false);
        loadMoreHelper = new LoadMoreState();
        bannerViewPager = mView.findViewById(R.id.carousel);
        filterBar = mView.findViewById(R.id.filter_bar);
        recyclerView = mView.findViewById(R.id.rv_content);
        adapter = StatusListAdapter.create();
        adapter.register(PuzzleItemData.class, new PuzzleItemBinder(null));
        // The adapter's retry action refreshes only the list. The error view's retry below also
        // reloads the recommended activities.
        AdapterRetryHelper.bindRetry(adapter, new RetryCallBack() {
            @Override
            public void onRetryClick() {
                getViewModel(PuzzleListFragment.this).refresh();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The loader wraps the adapter; onPuzzlesLoaded submits lists through it, and the
        // adapter's error and footer states take it as an argument.
        dataLoader = new PagedListLoader(adapter, new ListDiffCallback());
        statusExceptionView = mView.findViewById(R.id.status_exception_view);
        // The error view shows loading until the getIsEnabled observer hides it or switches it to
        // the error state.
        statusExceptionView.showLoading();
        statusExceptionView
                .setReTryListener(
                        new StatusExceptionView.RetryListener() {
                            @Override
                            public void onRetry() {
                                // The error view returns to loading before the reload, so a second
                                // failure shows the error again.
                                getStatusExceptionView(PuzzleListFragment.this).showLoading();
                                triggerRequestData(PuzzleListFragment.this);
                            }
                        });

        // The refresh layout is given the banner as its banner-area view.
        refreshLayout.setBannerAreaView(bannerViewPager);
        // The banner, query and network observers are registered in this order, and
        // observeNetworkState ends by starting the first load. Refresh callbacks come last, after
        // all data observers exist.
        observeTopBanner();
        setupFilterAndQuery(mView);
        observeNetworkState();
        setupRefreshCallbacks();
        mView.findViewById(R.id.fab_share).setOnClickListener(this::onShareClick);
        loadingView = mView.findViewById(R.id.loading_view);
    }

    private void setupFilterAndQuery(View mView) {
        setupFilterBar();
        SelectedFilterAdapter selectedFilterAdapter = createSelectedFilterAdapter(mView);
        // Each new query result rebuilds the chips and syncs the filter controller with the same
        // query.
        viewModel.getQueryResult().observe(this, queryParam -> onQueryParamResult(selectedFilterAdapter, queryParam));
    }

    public final SelectedFilterAdapter createSelectedFilterAdapter(View mView) {
        RecyclerView recyclerView = mView.findViewById(R.id.puzzle_selected_filter_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        // Removing a chip calls onFilterSelected with that filter's key and value, which clears
        // that field in the current query.
        SelectedFilterAdapter adapter =
                new SelectedFilterAdapter(requireContext(),
                        "难题库",
                        this::onFilterSelected);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * Observes the recommended-activities LiveData. With at least one banner, the carousel is
     * shown, adjusted, filled from index 0 and set to scroll away with the app bar. With none, it
     * is hidden and its scroll flags become NO_SCROLL.
     */
    public final void observeTopBanner() {
        viewModel
                .loadRecommendActivities()
                .observe(
                        this,
                        banners -> {
                            if (banners.size() > 0) {
                                getBannerView(this).setVisibility(View.VISIBLE);
                                ImageViewUtils.adjustView(getBannerView(this));
                                createBanner(
                                        getBannerView(this),
                                        0,
                                        banners,
                                        "app_challenges_function");

                                AppBarLayout.LayoutParams param =
                                        (AppBarLayout.LayoutParams) getBannerView(this).getLayoutParams();
                                // SCROLL_FLAG_SCROLL lets the banner collapse as the list scrolls.
                                // The cast needs the banner to sit directly in an AppBarLayout.
                                param.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
                                getBannerView(this).setLayoutParams(param);
                            } else {
                                getBannerView(this).setVisibility(View.GONE);
                                AppBarLayout.LayoutParams param =
                                        (AppBarLayout.LayoutParams) getBannerView(this).getLayoutParams();
                                // With the banner gone, NO_SCROLL removes its scroll behaviour, so
                                // an empty banner takes no part in app-bar scrolling.
                                param.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
                                getBannerView(this).setLayoutParams(param);
                            }
                        });
    }

    /**
     * Loaded items go to onPuzzlesLoaded. The getIsEnabled flag switches the page between the list
     * and the error view, and loadPuzzleData starts the first request once both observers are
     * registered.
     */
    private void observeNetworkState() {
        viewModel.getDisplayItems().observe(this, puzzles -> onPuzzlesLoaded(puzzles));
        viewModel
                .getIsEnabled()
                .observe(
                        this,
                        hasNetwork -> {
                            // Only a false value records a failed load with the tracker; true only
                            // swaps visibility back.
                            if (!hasNetwork) {
                                getExposureReporter(this).onLoadFailed();
                            }
                            // 处理网络异常和空状态
                            if (!hasNetwork) {
                                getStatusExceptionView(this).showError();
                            }
                            // Exactly one of the error view and the refresh layout is visible:
                            // true shows the list, false shows the error.
                            getStatusExceptionView(this).setVisibility(hasNetwork ? View.GONE : View.VISIBLE);
                            getRefreshLayout(this).setVisibility(hasNetwork ? View.VISIBLE : View.GONE);
                            if (!hasNetwork) {
                                ToastUtils.showToastRes(requireContext(), R.string.common_network_error_try_later);
                                // On failure, any running refresh or load-more animation is ended
                                // and the adapter shows its error state. markFinished(true, true)
                                // then ends the pending page load while leaving more pages
                                // allowed.
                                finishRefreshState();
                                getAdapter(this).showError(getDataLoader(this));
                                getLoadMoreHelper(this).markFinished(true, true);
                            }
                        });
        loadPuzzleData();
    }

    /**
     * Pull-to-refresh goes to onRefreshTriggered. Reaching the end of the list runs the thunk,
     * which traces the event with the joined query parameters, shows the loading footer and asks
     * for the next page.
     */
    private void setupRefreshCallbacks() {
        refreshLayout.setOnRefreshListener(this::onRefreshTriggered);
        RecyclerViewLoadMoreKt.attachLoadMoreListener(recyclerView, loadMoreHelper, new Thunk() {
            @Override
            public Unit invoke() {
                AnalyticsTracker.traceFunctionEvent("app_challenges_function",
                        "难题库列表上拉加载", 0, "",
                        "", Utils.joinParams(getViewModel(PuzzleListFragment.this).getQueryParam().toQueryMap()));
                getAdapter(PuzzleListFragment.this).showLoadingMore(getDataLoader(PuzzleListFragment.this));
                // 触发加载下一页的操作
                getViewModel(PuzzleListFragment.this).loadNextPage();
                // The thunk's return type is kotlin.Unit, and this implementation returns null.
                return null;
            }
        });

        // Load-state changes update LoadMoreState and end the refresh animations; see
        // onStateChanged.
        viewModel
                .getLoadState()
                .observe(
                        this,
                        state -> onStateChanged(state));
    }

    private void onShareClick(View view) {
        shareChallenges();
    }

    private void shareChallenges() {
        String title = getString(R.string.label_puzzle_list_share);
        // The share link and image URL are both built from EnvManager's base URL; the summary text
        // comes from LanguageProvider.
        ShareUtil.create(getActivity(), title, EnvManager.getBaseUrl() + "#/questions/challenges")
                .setShareSummary(LanguageProvider.getString(requireContext(), "home_challenges_share_summary"))
                .setShareImgUrl(EnvManager.getBaseUrl() + "defaultShareLogo.jpg").show();
        AnalyticsTracker.traceFunctionEventWithPosition("app_challenges_function", "分享按钮", "", "", "SparkShine");
    }

    /**
     * Popularity sorting calls disableFollowFilter and time sorting calls enableFollowFilter, each
     * followed by a refresh. Dynamic selection is ignored, and the filter button creates the
     * controller on its first use.
     */
    public final void setupFilterBar() {
        filterBar.setOnFilterActionListener(new FilterBar.FilterActionListener() {
            @Override
            public void onPopularitySelected() {
                AnalyticsTracker.traceFunctionEvent("app_challenges_function",
                        "列表排序切换", 0, "",
                        "热度", "难题库");
                getViewModel(PuzzleListFragment.this).disableFollowFilter();
                getViewModel(PuzzleListFragment.this).refresh();
            }

            @Override
            public void onTimeSelected() {
                AnalyticsTracker.traceFunctionEvent("app_challenges_function",
                        "列表排序切换", 0, "",
                        "时间", "难题库");
                getViewModel(PuzzleListFragment.this).enableFollowFilter();
                getViewModel(PuzzleListFragment.this).refresh();
            }

            @Override
            public void onDynamicSelected() {
                // 题库页不处理动态选择
            }

            @Override
            public void onFilterClick() {
                // Lazy creation: the controller and its two observers are set up only on the first
                // click, and later clicks reuse the stored instance.
                if (getListPresenter(PuzzleListFragment.this) == null) {
                    setListPresenter(PuzzleListFragment.this, createListPresenterFor(PuzzleListFragment.this));
                }
                getListPresenter(PuzzleListFragment.this).dismissDialog();
            }
        });
    }

    /**
     * Called by ChallengeFilterController. The new query is stored before refresh is called, and
     * the trace event records the joined query map.
     */
    public final void onQueryChanged(ListQueryParam param) {
        String params = Utils.joinParams(param.toQueryMap());
        AnalyticsTracker.traceFunctionEvent("app_challenges_function",
                "筛选", 0, "", params, "难题库");
        viewModel.updateQuery(param);
        viewModel.refresh();
    }

    /**
     * Sets the controller's domain options and keeps the list for getDomainLabels in
     * onQueryParamResult.
     */
    public final void applyPuzzleList(ChallengeFilterController controller, List puzzles) {
        controller.setDomainOptions(puzzles);
        this.puzzleList = puzzles;
    }

    /**
     * Sets the controller's puzzle options and keeps the list for getPuzzleLabels in
     * onQueryParamResult.
     */
    public final void applyFilterList(ChallengeFilterController controller, PuzzleFilterList filters) {
        controller.setPuzzleOptions(filters);
        this.filterList = filters;
    }

    /**
     * Clears one field of the current query chosen by key, then stores it and refreshes. Unknown
     * keys leave the query unchanged but still refresh. For example, key "domainId" with value
     * "follow" clears follow, while key "domainId" with value "12" clears domainId.
     */
    public final void onFilterSelected(String key, String value, String name) {
        ListQueryParam param = viewModel.getCurrentQueryParam();
        switch (key) {
            case "puzzleTypeId":
                resetPuzzleType(param, value);
                break;
            case "follow":
            case "domainId":
                resetFollowOrDomain(param, value);
                break;
            case "publish_time":
                resetPublishTime(param);
                break;
            case "isUncover":
                resetUncover(param);
                break;
            case "isViewOnlyContainSolution":
                resetViewOnlySolution(param);
                break;
            default:
                break;
        }
        viewModel.updateQuery(param);
        viewModel.refresh();
    }

    public final void onStateChanged(SparkShineListViewModel.State state) {
        // hasMore is false only for NO_MORE; every other state allows more pages.
        loadMoreHelper.setHasMore(state != SparkShineListViewModel.State.NO_MORE);

        // Both stop states end the refresh and load-more animations, whichever of the two was
        // running, and the running load, so the end of the list can ask for the next page.
        if (state == SparkShineListViewModel.State.LOAD_NEXT_PAGE_STOP
                || state == SparkShineListViewModel.State.REFRESH_STOP) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            // The load is marked finished with the hasMore value set just above, so NO_MORE stops
            // further paging.
            loadMoreHelper.markFinished(true, loadMoreHelper.hasMore());
        }
    }

    /**
     * Each reset helper sets one query field to null and returns the same object it was given, so
     * onFilterSelected can keep using param.
     */
    public final ListQueryParam resetViewOnlySolution(ListQueryParam param) {
        param.setIsViewOnlyContainSolution(null);
        return param;
    }

    public final ListQueryParam resetUncover(ListQueryParam param) {
        param.setIsUncover(null);
        return param;
    }

    public final ListQueryParam resetPublishTime(ListQueryParam param) {
        param.setPublishTime(null);
        return param;
    }

    /**
     * The value decides the field: "follow" clears follow and anything else, including null,
     * clears domainId.
     */
    public final ListQueryParam resetFollowOrDomain(ListQueryParam param, String value) {
        if (Objects.equals(value, "follow")) {
            param.setFollow(null);
        } else {
            param.setDomainId(null);
        }
        return param;
    }

    /**
     * value is not read; the puzzle type is always cleared.
     */
    public final ListQueryParam resetPuzzleType(ListQueryParam param, String value) {
        param.setPuzzleTypeId(null);
        return param;
    }

    @Override
    public void initData() {
    }

    /**
     * The tracker's refresh time is recorded before the trace event and the reload, which requests
     * both the banner data and the list.
     */
    public final void onRefreshTriggered(RefreshLayout layout) {
        exposureReporter.setRefreshTime(System.currentTimeMillis());
        AnalyticsTracker.traceFunctionEvent("app_challenges_function",
                "难题库列表下拉刷新", 0, "",
                "", Utils.joinParams(viewModel.getQueryParam().toQueryMap()));
        loadPuzzleData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracker is created and its create time recorded before super.onCreate, so it already
        // exists when the later setup code reads it.
        exposureReporter = new PageTimeTracker(requireContext());
        exposureReporter.setCreateTime(System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        // Without arguments, className keeps its default, and setPageName is not called.
        if (getArguments() != null) {
            className = getArguments().getString("class_name");
            exposureReporter.setPageName(className);
        }
    }

    /**
     * Builds one label array per filter group (domain, publish time, uncover, solution, puzzle
     * type) and keeps only the non-empty arrays as chip items. Domain and puzzle labels use the
     * stored puzzleList and filterList. listPresenter is expected to be set by this time.
     */
    public final void onQueryParamResult(SelectedFilterAdapter adapter, ListQueryParam queryParam) {
        List urls = new ArrayList<>();
        String[][] filters =
                new String[][]{
                        queryParam.getDomainLabels(requireContext(), puzzleList),
                        queryParam.getPublishTimeLabels(requireContext()),
                        queryParam.getUncoverLabels(requireContext()),
                        queryParam.getSolutionLabels(requireContext()),
                        queryParam.getPuzzleLabels(filterList)
                };
        // Example: arrays {["a","b"], null, [], ["x"], null} give two items, ["a","b"] and ["x"].
        // Each item is a whole array, not a single string.
        flattenArrays(urls, filters);
        adapter.setItems(urls);
        adapter.notifyDataSetChanged();
        listPresenter.collectFilterStates(queryParam);
    }

    /**
     * Appends each non-null, non-empty array, in order, as one element of output and returns that
     * same list.
     */
    public final List flattenArrays(List output, String[]... lists) {
        Arrays.stream(lists)
                .filter(PuzzleListFragment::isNonEmptyArray)
                .forEach(array -> addArray(output, array));

        return output;
    }

    public static boolean isNonEmptyArray(String[] array) {
        return array != null && array.length > 0;
    }

    public static void addArray(List output, String[] array) {
        output.add(array);
    }

    /**
     * A new ListRefreshCallback is made for each submission, so every applied list schedules its
     * own exposure report.
     */
    public final void onPuzzlesLoaded(List puzzles) {
        dataLoader.submitList(puzzles, new ListRefreshCallback(this));
    }

    /**
     * Only the animation that is running is ended: a refresh is finished with finishRefresh(800)
     * and a load-more with finishLoadMore. Any other state leaves the layout unchanged.
     */
    private void finishRefreshState() {
        RefreshState state = refreshLayout.getState();
        if (state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(800);
        } else if (state == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * The static accessors and forwarders below let the anonymous classes, ExposureReportTask and
     * ListRefreshCallback reach the fragment's fields and private methods.
     */
    public static BannerViewPager getBannerView(PuzzleListFragment puzzleListFragment) {
        return puzzleListFragment.bannerViewPager;
    }

    public static PagedListLoader getDataLoader(PuzzleListFragment puzzleListFragment) {
        return puzzleListFragment.dataLoader;
    }

    public static PageTimeTracker getExposureReporter(PuzzleListFragment puzzleListFragment) {
        return puzzleListFragment.exposureReporter;
    }

    public static StatusListAdapter getAdapter(PuzzleListFragment puzzleListFragment) {
        return puzzleListFragment.adapter;
    }

    public static ChallengeFilterController getListPresenter(PuzzleListFragment puzzleListFragment) {
        return puzzleListFragment.listPresenter;
    }

    public static LoadMoreState getLoadMoreHelper(PuzzleListFragment puzzleListFragment) {
        return puzzleListFragment.loadMoreHelper;
    }

    public static ChallengeListViewModel getViewModel(PuzzleListFragment puzzleListFragment) {
        return puzzleListFragment.viewModel;
    }

    /**
     * The recommended activities are requested before the list refresh, and both the first load
     * and each pull-to-refresh go through here.
     */
    private void loadPuzzleData() {
        viewModel.loadRecommendActivities();
        viewModel.refresh();
    }

    public static MasterRefreshLayout getRefreshLayout(PuzzleListFragment puzzleListFragment) {
        return puzzleListFragment.refreshLayout;
    }

    public static RecyclerView getRecyclerView(PuzzleListFragment puzzleListFragment) {
        return puzzleListFragment.recyclerView;
    }

    public static StatusExceptionView getStatusExceptionView(PuzzleListFragment puzzleListFragment) {
        return puzzleListFragment.statusExceptionView;
    }

    public static void setListPresenter(
            PuzzleListFragment puzzleListFragment, ChallengeFilterController challengeFilterController) {
        puzzleListFragment.listPresenter = challengeFilterController;
    }

    /**
     * Forwards to createListPresenter; onFilterClick stores the result with setListPresenter.
     */
    public static ChallengeFilterController createListPresenterFor(PuzzleListFragment puzzleListFragment) {
        return puzzleListFragment.createListPresenter();
    }

    public static void finishRefreshStateOf(PuzzleListFragment puzzleListFragment) {
        puzzleListFragment.finishRefreshState();
    }

    public static void triggerRequestData(PuzzleListFragment puzzleListFragment) {
        puzzleListFragment.loadPuzzleData();
    }

    /**
     * Forwards its arguments unchanged to createBanner on the given fragment.
     */
    public static void bindBanner(
            PuzzleListFragment puzzleListFragment,
            BannerViewPager bannerViewPager,
            int paramInt,
            List apiBannerList,
            String msg) {
        puzzleListFragment.createBanner(bannerViewPager, paramInt, apiBannerList, msg);
    }
}
