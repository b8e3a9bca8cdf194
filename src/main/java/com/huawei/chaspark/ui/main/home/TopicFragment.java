/*
 * Shows a pull-to-refresh list of topics with a filter bar and a multi-select filter dialog, and
 * switches between content, guest, unauthorized, permission-denied and network-error views. The
 * work is split between the fragment, which owns the views and the shared TopicListViewModel, and
 * the inner TopicPresenter, which builds the filter dialog, sort parameters and adapter and
 * observes the topic records. Loading starts in initData: loadData resets the DataLoader,
 * startLoading installs the presenter, and refreshData asks it to fetch the first page. Results
 * arrive through the view model's LiveData, are handed to the presenter with setPageData, and end
 * the refresh spinner.
 */
package com.huawei.chaspark.ui.main.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.base.BaseStatefulFragment;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.home.subpage.SortType;
import com.huawei.chaspark.widget.FilterBar;
import com.huawei.chaspark.widget.MultiFilterDialog;
import com.huawei.chaspark.widget.StatusExceptionView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsTracker;
import unnamed.ListTab;
import unnamed.ContextUtils;
import unnamed.DataLoader;
import unnamed.DateUtils;
import unnamed.FooterAdapter;
import unnamed.ItemListUpdater;
import unnamed.LanguageProvider;
import unnamed.Logger;
import androidx.lifecycle.Observer;
import unnamed.QueryParams;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.SortColumnInfo;
import unnamed.SortListener;
import unnamed.ToastUtils;
import unnamed.TopicListViewModel;

public class TopicFragment extends BaseStatefulFragment {
    /**
     * The single presenter for this fragment; it is created with the fragment so the DataLoader
     * below can wrap it at construction time.
     */
    public final ListTab topicPresenter = new TopicPresenter("topics");
    /**
     * Wraps the same presenter instance; its data is what updateContentState checks to decide
     * whether a guest sees the guest view.
     */
    public final DataLoader dataLoader = new DataLoader(this.topicPresenter);

    public AppCompatTextView emptyView;
    /**
     * Stays null until startLoading runs, so every callback below checks it and does nothing
     * before the first load.
     */
    public ListTab presenter;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public FilterBar filterBar;
    /**
     * Read and cleared only in reloadIfNeeded; once it is true, the next onResume runs one full
     * reload.
     */
    public boolean needsReload;
    public StatusExceptionView exceptionView;
    public LinearLayoutCompat contentLayout;
    public TopicListViewModel viewModel;

    /**
     * Ends whichever spinner is active, so pull-to-refresh and load-more both stop on a result or
     * a network error. The refresh finish is delayed by 500 ms, while load-more finishes at once.
     */
    private void finishRefreshState() {
        SmartRefreshLayout smartRefreshLayout = this.refreshLayout;
        RefreshState state = smartRefreshLayout.getState();
        if (state == RefreshState.Refreshing) {
            this.refreshLayout.finishRefresh(500);
        } else if (state == RefreshState.Loading) {
            this.refreshLayout.finishLoadMore();
        }
    }

    /**
     * Clears the loader before reinstalling and refreshing the presenter, so a reload starts from
     * an empty data set.
     */
    private void loadData() {
        this.dataLoader.reset();
        startLoading();
    }

    /**
     * Load-more is turned back on before each refresh, because reaching the last page may have
     * turned it off.
     */
    private void refreshData() {
        if (this.presenter != null) {
            this.refreshLayout.setEnableLoadMore(true);
            this.presenter.refresh();
        }
    }

    /**
     * Called from the filter bar's filter button, despite the name; it opens the presenter's
     * filter dialog.
     */
    private void retryPresenter() {
        ListTab currentPresenter = this.presenter;
        if (currentPresenter != null) {
            currentPresenter.showFilterDialog();
        }
    }

    /**
     * The error view starts in its loading state and the network observer decides later which of
     * the two views stays visible. The observer is bound to the fragment, not its view.
     */
    private void initStatusView(View view) {
        this.exceptionView = (StatusExceptionView) view.findViewById(R.id.status_exception_view);
        this.contentLayout = (LinearLayoutCompat) view.findViewById(R.id.layout_content);
        this.exceptionView.showLoading();
        this.exceptionView.setReTryListener(new StatusExceptionView.RetryListener() {
            @Override
            public void onRetry() {
                TopicFragment.this.exceptionView.showLoading();
                TopicFragment.this.refreshData();
            }
        });
        this.viewModel.getNetworkState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean connected) {
                RecyclerView.Adapter adapter = TopicFragment.this.recyclerView.getAdapter();
                // Only an empty list swaps whole views; when items are already shown, a lost
                // connection only shows a toast and stops the spinner, so the existing items stay
                // visible.
                if (adapter != null && adapter.getItemCount() <= 0) {
                    // The error view's mode is changed only while it is already visible, so a
                    // hidden view does not switch to the network-error layout behind the content.
                    if (!connected) {
                        int visibility = TopicFragment.this.exceptionView.getVisibility();
                        if (visibility == View.VISIBLE) {
                            TopicFragment.this.exceptionView.showNoNetwork();
                        }
                    }
                    // The two views are always given opposite visibility, so exactly one of them
                    // shows.
                    TopicFragment.this.exceptionView.setVisibility(connected ? View.GONE : View.VISIBLE);
                    TopicFragment.this.contentLayout.setVisibility(!connected ? View.GONE : View.VISIBLE);
                } else if (!connected) {
                    ToastUtils.showToastRes(TopicFragment.this.getContext(), R.string.common_network_error_try_later);
                    TopicFragment.this.finishRefreshState();
                }
            }
        });
    }

    /**
     * Order matters: an unauthorized user always sees the unauthorized view, and a guest sees the
     * guest view only when no data is loaded. The permissionDenied flag is checked only for a signed-in user.
     */
    private void updateContentState(boolean permissionDenied) {
        LoginManager loginManager = LoginManager.getInstance();
        LoginManager.LoginState loginState = loginManager.getLoginState();
        if (loginState == LoginManager.LoginState.UNAUTHORIZED) {
            showUnauthorizedView();
            // Each gating branch also records a page-view event, while the permission-denied and
            // content branches record none.
            AnalyticsTracker.traceCommonFunctionEvent("page_view", "认证页面曝光", "难题揭榜");
        } else if (loginState == LoginManager.LoginState.GUEST && this.dataLoader.getData().isEmpty()) {
            showGuestView();
            AnalyticsTracker.traceCommonFunctionEvent("page_view", "app登录入口曝光", "难题揭榜");
        } else if (permissionDenied) {
            showPermissiondeniedView();
        } else {
            showContentView();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topic;
    }

    @Override
    public void initData() {
        this.loadData();
    }

    @Override
    public void initView(View view) {
        // One listener handles both pull-to-refresh and load-more; see RefreshListener.
        this.refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        this.refreshLayout.setOnRefreshLoadMoreListener(new RefreshListener());
        this.setUnauthorizedContent(LanguageProvider.getString(this.getActivity(), "home_challenge_introduction"));
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_puzzle);
        // The layout manager is subclassed only to hear adapter swaps, so the empty view is
        // recomputed whenever a new adapter is attached to the recycler.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()) {
            @Override
            public void onAdapterChanged(RecyclerView.Adapter adapter, RecyclerView.Adapter adapter2) {
                super.onAdapterChanged(adapter, adapter2);
                TopicFragment.this.updateEmptyView();
            }
        });
        this.filterBar = (FilterBar) view.findViewById(R.id.filter_bar);
        this.emptyView = (AppCompatTextView) view.findViewById(R.id.empty_view);
        this.filterBar.setOnFilterActionListener(new FilterBar.FilterActionListener() {
            @Override
            public void onPopularitySelected() {
                if (TopicFragment.this.presenter != null) {
                    TopicFragment.this.presenter.sortByPopularity();
                }
                // Popularity passes 0 and time passes 1; logSortOrder inverts these, so popularity
                // is logged as "1" and time as "0".
                TopicFragment.this.logSortOrder(0);
            }

            @Override
            public void onTimeSelected() {
                if (TopicFragment.this.presenter != null) {
                    TopicFragment.this.presenter.sortByTime();
                }
                TopicFragment.this.logSortOrder(1);
            }

            // Dynamic sorting is not offered for topics, so this selection is ignored.
            @Override
            public void onDynamicSelected() {
            }

            @Override
            public void onFilterClick() {
                TopicFragment.this.retryPresenter();
            }
        });
        // With the permission flag false, a signed-in user gets the content view; only the login
        // state can gate the page here.
        this.updateContentState(false);
        this.initStatusView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Scoped to this fragment, so the fragment and TopicPresenter share one view model
        // instance for all list, domain and network data.
        this.viewModel = new ViewModelProvider(this).get(TopicListViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadIfNeeded();
    }

    /**
     * The flag is cleared only after loadData returns, so a resume triggers at most one reload per
     * request.
     */
    public final void reloadIfNeeded() {
        if (this.needsReload) {
            this.loadData();
            this.needsReload = false;
        }
    }

    /**
     * Assigning the presenter here is what turns on the refresh, load-more, sort and filter
     * callbacks that check it for null. reset is called before refreshData, so the first page uses
     * fresh query state.
     */
    public final void startLoading() {
        this.showContentView();
        this.presenter = this.topicPresenter;
        this.presenter.reset();
        this.refreshData();
    }

    /**
     * Maps 1 (time) to "0" and any other value to "1"; for example, logSortOrder(0) sends "1".
     */
    public final void logSortOrder(int sortType) {
        String sortCode;
        if (sortType == 1) {
            sortCode = "0";
        } else {
            sortCode = "1";
        }
        AnalyticsTracker.traceFunctionEventWithPosition("app_findtechnology_fuction", "课题找技术列表顺序", sortCode + "", "", "");
    }

    /**
     * An empty adapter shows the empty view only after the presenter reports that every page is
     * loaded; while pages are still pending, the view keeps its current visibility, so it does not
     * flash during the first load.
     */
    public final void updateEmptyView() {
        RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
        if (adapter != null) {
            if (adapter.getItemCount() > 0) {
                this.emptyView.setVisibility(View.GONE);
            } else if (this.presenter != null && this.presenter.isAllLoaded()) {
                this.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Pull-to-refresh goes through refreshData, which re-enables load-more; load-more is passed
     * straight to the presenter.
     */
    public final class RefreshListener implements OnRefreshLoadMoreListener {
        @Override
        public void onRefresh(RefreshLayout refreshView) {
            TopicFragment.this.refreshData();
        }

        @Override
        public void onLoadMore(RefreshLayout refreshView) {
            if (TopicFragment.this.presenter != null) {
                TopicFragment.this.presenter.loadMore();
            }
        }
    }

    /**
     * Supplies the topic-specific parts of ListTab: the filter dialog, sort parameters, adapter,
     * target views and the observer that feeds page results back in.
     */
    public final class TopicPresenter extends ListTab {

        public TopicPresenter(String type) {
            super(type);
        }

        /**
         * On confirm, each of the three selections is read by the key it was registered under in
         * createFilterDialog, written into the shared QueryParams, and then the list is reloaded.
         * A null selection or a null value leaves that part of the query as it was.
         */
        public final void setupConfirmListener(MultiFilterDialog multiFilterDialog) {
            multiFilterDialog.setConfirmListener(new MultiFilterDialog.OnConfirmListener() {
                @Override
                public void onConfirm(Map map) {
                    QueryParams queryParams = TopicPresenter.this.getQueryParams();
                    MultiFilterDialog.SelectedOption industryOption = (MultiFilterDialog.SelectedOption) map.get("industry");
                    MultiFilterDialog.SelectedOption academicOption = (MultiFilterDialog.SelectedOption) map.get("academic");
                    MultiFilterDialog.SelectedOption filterOption = (MultiFilterDialog.SelectedOption) map.get("date");
                    if (industryOption != null && industryOption.value != null) {
                        // Index 0 is the "all domains" entry added first by the industry observer,
                        // so it clears the filter.
                        queryParams.setTopicsDomainId(industryOption.index <= 0 ? "" : ((FieldType) industryOption.value).getId());
                    }
                    if (academicOption != null && academicOption.value != null) {
                        int index = academicOption.index;
                        String domainId;
                        String follow;
                        // The indexes follow the list built in observeAcademicDomains. For a
                        // signed-in user, 0 is "all", 1 is "my interested" and 2 is the first real
                        // domain. For a guest, no "interested" entry exists, so index 1 is already
                        // a real domain.
                        if (index <= 0) {
                            domainId = "";
                            follow = "";
                        } else if (LoginManager.getInstance().getUserIsLogin() && index == 1) {
                            // For logged-in users entry 1 is "my interested domains"
                            follow = "1";
                            domainId = "";
                        } else {
                            domainId = ((FieldType) academicOption.value).getId();
                            follow = "";
                        }
                        queryParams.setDomainId(domainId).setFollow(follow);
                    }
                    // The date filter is applied last, then reload fetches with all three filters
                    // in place.
                    TopicPresenter.this.applyDateFilter(filterOption, queryParams);
                    TopicPresenter.this.reload();
                    // The event text dereferences all three selections, so any exception here, for
                    // example from a missing selection, is logged and does not stop the reload
                    // above.
                    try {
                        AnalyticsTracker.traceFunctionEventWithPosition("app_findtechnology_fuction", "课题找技术列表筛选", "", "",
                                ((FieldType) industryOption.value).getName() + "," + ((MultiFilterDialog.FilterOption) filterOption.value).text + ","
                                        + ((FieldType) academicOption.value).getName());
                    } catch (Exception e) {
                        Logger.errorThrowable("TopicFragment", e);
                    }
                }
            });
        }

        /**
         * Rebuilds the academic options on each emission: "all" first, then "my interested" for
         * signed-in users only, then the level-1 domains. Deeper levels are dropped.
         */
        public final void observeAcademicDomains(MultiFilterDialog multiFilterDialog) {
            TopicFragment.this.viewModel.getAcademicDomains().observe(TopicFragment.this.getViewLifecycleOwner(), new Observer<List<FieldType>>() {
                @Override
                public void onChanged(List<FieldType> list) {
                    ArrayList options = new ArrayList();
                    FieldType fieldType = new FieldType();
                    fieldType.setName(TopicFragment.this.getString(R.string.home_all_domain));
                    options.add(fieldType);
                    if (LoginManager.getInstance().getUserIsLogin()) {
                        FieldType interestedType = new FieldType();
                        interestedType.setName(TopicFragment.this.getString(R.string.home_my_interested_domain));
                        options.add(interestedType);
                    }
                    for (FieldType domainType : list) {
                        if (domainType.getLevel() == 1) {
                            options.add(domainType);
                        }
                    }
                    multiFilterDialog.updateOptions("academic", options);
                }
            });
        }

        /**
         * The range runs from DateUtils.offsetDate applied to the chosen option's own index, up to
         * now. The "all" entry at index 0 sends 0 for both times. For example, if the current time
         * is 1,700,000,000,000 ms, endTime is 1,700,000,000.
         */
        public final void applyDateFilter(MultiFilterDialog.SelectedOption selectedOption, QueryParams queryParams) {
            if (selectedOption != null && selectedOption.value != null) {
                int dateOffset = ((MultiFilterDialog.FilterOption) selectedOption.value).index;
                long beginTime;
                long endTime;
                if (selectedOption.index > 0) {
                    // Times are sent in seconds
                    Date date = new Date();
                    beginTime = DateUtils.offsetDate(dateOffset, date) / 1000L;
                    endTime = date.getTime() / 1000L;
                } else {
                    beginTime = 0L;
                    endTime = 0L;
                }
                queryParams.setBeginTime(beginTime).setEndTime(endTime);
            }
        }

        @Override
        public MultiFilterDialog createFilterDialog() {
            MultiFilterDialog multiFilterDialog = new MultiFilterDialog(TopicFragment.this.getContext());
            multiFilterDialog.addFilter(new MultiFilterDialog.FilterGroup<FieldType>("industry", TopicFragment.this.getString(R.string.home_industry_field)) {
                @Override
                public String toLabel(FieldType fieldType) {
                    return fieldType.getName();
                }
            });
            multiFilterDialog.addFilter(new MultiFilterDialog.FilterGroup<FieldType>("academic", TopicFragment.this.getString(R.string.home_academic_domain)) {
                @Override
                public String toLabel(FieldType fieldType) {
                    return fieldType.getName();
                }
            });
            multiFilterDialog.addDateYearFilter("date");
            TopicFragment.this.viewModel.getIndustryDomains().observe(TopicFragment.this.getViewLifecycleOwner(), new Observer<List<FieldType>>() {
                @Override
                public void onChanged(List<FieldType> list) {
                    // Industry options get an "all" entry but no "interested" entry, so their
                    // index 0 means "no filter" for every user.
                    ArrayList options = new ArrayList();
                    FieldType fieldType = new FieldType();
                    fieldType.setName(TopicFragment.this.getString(R.string.home_all_domain));
                    options.add(fieldType);
                    for (FieldType domainType : list) {
                        if (domainType.getLevel() == 1) {
                            options.add(domainType);
                        }
                    }
                    multiFilterDialog.updateOptions("industry", options);
                }
            });
            observeAcademicDomains(multiFilterDialog);
            setupConfirmListener(multiFilterDialog);
            TopicFragment.this.viewModel.loadDomains();
            TopicFragment.this.viewModel.loadFields();
            return multiFilterDialog;
        }

        @Override
        public SortListener createSortListener() {
            return new SortListener() {
                @Override
                public void applySort(QueryParams queryParams, SortType sortType) {
                    // Applying a sort resets paging to page "1" with 10 items per page, then picks
                    // the sort column from the sort type. Any type other than TIME falls back to
                    // popularity.
                    queryParams.setCurrent("1").setSize("10").setOrder("0").setType("1").setMultLang(ContextUtils.getLanguage());
                    if (sortType == SortType.TIME) {
                        queryParams.setSortBy(TopicPresenter.this.getTimeSortColumn());
                    } else {
                        queryParams.setSortBy(TopicPresenter.this.getPopularitySortColumn());
                    }
                }

                // The first-page and load-more calls send the same request, so which page is
                // fetched depends only on the paging values in queryParams.
                @Override
                public void onLoadFirstPage(QueryParams queryParams) {
                    TopicFragment.this.viewModel.loadList("topics", queryParams);
                }

                @Override
                public void onLoadMore(QueryParams queryParams) {
                    TopicFragment.this.viewModel.loadList("topics", queryParams);
                }
            };
        }

        @Override
        public SortColumnInfo getSortColumnInfo() {
            return new SortColumnInfo() {

                @Override
                public String getColumnType() {
                    return null;
                }

                @Override
                public ItemListUpdater createAdapter() {
                    // The adapter starts with an empty list; it is filled later through
                    // setPageData.
                    FooterAdapter footerAdapter = new FooterAdapter(new ArrayList(), -1, TopicFragment.this.getActivity(), "app_challenges_function");
                    footerAdapter.setOnItemClickListener(new FooterAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(RecommendActivityList recommendActivityList, int i) {
                            String contentId = recommendActivityList.getContentId();
                            // Items without a content id cannot form a detail link, so the click
                            // is only logged.
                            if (TextUtils.isEmpty(contentId)) {
                                Logger.info("TopicFragment", "item click, contentId == null");
                                return;
                            }
                            // The detail page is addressed by the environment's base URL plus a
                            // "#/topics/<contentId>" fragment. The same URL and the clicked
                            // position are sent to analytics.
                            String detailUrl = EnvManager.getBaseUrl() + "#/topics/" + contentId;
                            TopicFragment.this.gotoDetail(detailUrl, recommendActivityList.getTitle());
                            AnalyticsTracker.traceFunctionEventWithPosition("app_findtechnology_fuction", "课题找技术列表", "" + i, detailUrl, recommendActivityList.getTitle());
                        }
                    });
                    return footerAdapter;
                }
            };
        }

        @Override
        public RecyclerView getRecyclerView() {
            return TopicFragment.this.recyclerView;
        }

        @Override
        public SmartRefreshLayout getRefreshLayout() {
            return TopicFragment.this.refreshLayout;
        }

        @Override
        public void observeData() {
            TopicFragment.this.viewModel.getTopicRecords().observe(TopicFragment.this.getViewLifecycleOwner(), new Observer<BaseRecords>() {
                @Override
                public void onChanged(BaseRecords baseRecords) {
                    // The spinner is stopped before any checks, so even a null result ends the
                    // refresh or load-more.
                    TopicFragment.this.finishRefreshState();
                    if (baseRecords == null) {
                        Logger.warnFormat("TopicFragment", "getTopicsList() ", "data is null");
                        return;
                    }
                    List records = baseRecords.getRecords();
                    // An empty or missing record list is passed on as null, with the page numbers
                    // kept, so ListTab still receives the paging state.
                    if (records == null || records.size() <= 0) {
                        TopicPresenter.this.setPageData(baseRecords.getCurrent(), baseRecords.getPages(), null);
                    } else {
                        TopicPresenter.this.setPageData(baseRecords.getCurrent(), baseRecords.getPages(), records);
                    }
                    TopicFragment.this.updateEmptyView();
                }
            });
        }

        @Override
        public void refresh() {
            // Load-more is re-enabled here as well, so every call into refresh allows paging
            // again, not only calls made through refreshData.
            TopicFragment.this.refreshLayout.setEnableLoadMore(true);
            super.refresh();
        }
    }
}
