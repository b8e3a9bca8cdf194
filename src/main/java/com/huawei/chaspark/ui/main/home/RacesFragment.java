/*
 * Hosts the races home page: a banner carousel above two list tabs (contests and race questions)
 * that share one RecyclerView, one refresh layout and one filter bar. Both tabs load their data
 * through a single fragment-scoped TopicViewModel. Each tab observes its own LiveData and sends
 * every page it receives to onRecordsLoaded, which stops the refresh spinner and switches between
 * the list and the empty view. The view model is created in onCreate, views are bound in initView,
 * and observers plus the first tab refresh are set up in initData. currentTab is the shared
 * pointer that routes pull-to-refresh, load-more, sort and filter actions to the active tab.
 */
package com.huawei.chaspark.ui.main.home;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.appbar.AppBarLayout;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.base.BaseStatefulFragment;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.bean.UpcomingContestItem;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.beansecond.SelectedChallengeItem;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.home.subpage.SortType;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.FilterBar;
import com.huawei.chaspark.widget.MultiFilterDialog;
import com.huawei.chaspark.widget.StatusExceptionView;
import com.huawei.chaspark.widget.basewidget.EmptyPageView;
import com.huawei.chaspark.widget.basewidget.TabGroup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsTracker;
import org.greenrobot.eventbus.EventBus;
import unnamed.ItemListUpdater;
import unnamed.DateUtils;
import unnamed.ImageViewUtils;
import unnamed.DividerDecoration;
import unnamed.ListTab;
import unnamed.ListTabGroup;
import unnamed.Logger;
import androidx.lifecycle.Observer;
import unnamed.PageTimeTracker;
import unnamed.QueryParams;
import unnamed.RacesAdapter;
import unnamed.BannerItemAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.SelectedChallengeAdapter;
import unnamed.SortColumnInfo;
import unnamed.SortListener;
import unnamed.ToastUtils;

public final class RacesFragment extends BaseStatefulFragment {
    private static final String TAG = "RacesFragment";

    /**
     * The two tab objects are built eagerly as inner classes, so they can reach the fragment's
     * views and viewModel. They do so only when their methods run, which happens after initView.
     */
    public final ListTab racesTab = new RacesTab("races");
    public final ListTab racesQuestionTab = new RacesQuestionTab("racesQuestion");

    public SmartRefreshLayout refreshLayout;
    public BannerViewPager bannerViewPager;
    public RecyclerView recyclerView;
    public EmptyPageView emptyPageView;
    public TabGroup tabGroup;
    public FilterBar filterBar;
    public AppBarLayout appBarLayout;
    public FrameLayout stickyView;
    public StatusExceptionView statusExceptionView;

    public Context context;
    public TopicViewModel viewModel;
    public ListTab currentTab;
    /**
     * Holds both tabs in order. After update() its getTabs() may be empty, which initTabs treats
     * as the guest case.
     */
    public final ListTabGroup tabs = new ListTabGroup(racesTab, racesQuestionTab);

    /**
     * Created in onCreate. It collects page timestamps (created, requested, loaded, rendered,
     * refreshed) from the fragment and the question tab.
     */
    public PageTimeTracker pageTracker;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_races;
    }

    @Override
    public void initData() {
        // Registers the banner observer before loadBannerList below, so the first banner result
        // has a receiver.
        loadBanner();

        // Both like observers read back the adapter position carried in the params: racesItemData
        // feeds onLikeSucceeded and questionsData feeds onLikeCancelled. The raw values are cast
        // to the expected params type.
        viewModel.getRacesItemData().observe(getViewLifecycleOwner(), v -> onLikeSucceeded((TopicViewModel.LoadParams) v));
        viewModel.getQuestionsData().observe(getViewLifecycleOwner(), v -> onLikeCancelled((TopicViewModel.RefreshParams) v));
        viewModel.loadBannerList("1");

        initTabs();
    }

    private void bindTabAndAppBar() {
        // A tab check forwards only the index. onTabSelected does the bounds check and skips
        // reselection of the current tab.
        tabGroup.setOnTabCheckedListener(index -> onTabSelected(index));

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero or negative, so its absolute value equals the total
                // scroll range exactly when the app bar is fully collapsed. At that point the
                // sticky tab bar gets the grey background; otherwise it gets white.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    // 当完全折叠时
                    stickyView.setBackgroundColor(getResources().getColor(R.color.btn_grey));
                } else {
                    // 当未完全折叠时
                    stickyView.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    public final void initTabs() {
        // update() must run before getTabs(), because the available tabs can change between calls.
        // An empty result means no content tabs, so the guest view is shown, an exposure event is
        // traced, and no tab is selected.
        tabs.update();

        List<ListTab> list = tabs.getTabs();
        if (list.isEmpty()) {
            showGuestView();
            AnalyticsTracker.traceCommonFunctionEvent("page_view", "app登录入口曝光",
                    SharedPreferencesUtils.getString("shence_pagename", ""));
            return;
        }
        showContentView();

        // The tab titles come from the same group as the list, so tab index i in the TabGroup
        // matches getTabs().get(i), which onTabSelected relies on.
        CharSequence[] names = tabs.getTitles();
        tabGroup.setTabs(names);

        // The first tab becomes current and is refreshed right away. Until this runs, currentTab
        // is null, which is why every callback that uses it checks for null.
        currentTab = list.get(0);
        currentTab.onSelected();
        currentTab.refresh();
    }

    /**
     * Connects the refresh layout's pull-down and pull-up gestures to the current tab. Each
     * gesture is recorded for analytics first.
     */
    public final class RefreshListener implements OnRefreshLoadMoreListener {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Records the refresh time on the page tracker before any reload starts.
            pageTracker.markRefreshed(System.currentTimeMillis());
            AnalyticsTracker.traceCommonFunctionEvent("app_common_function", "下滑刷新",
                    SharedPreferencesUtils.getString("shence_pagename", ""));
            Logger.info(TAG, "onRefresh");
            // Broadcasts an event bus message with code 10006 on every pull-to-refresh, so other
            // subscribers can react to the page refresh.
            EventBus.getDefault().post(new BusEvent(10006, ""));
            if (currentTab != null) {
                currentTab.refresh();
            }
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            Logger.info(TAG, "onLoadMore");
            AnalyticsTracker.traceCommonFunctionEvent("app_common_function", "上滑加载",
                    SharedPreferencesUtils.getString("shence_pagename", ""));
            if (currentTab != null) {
                // Only the current tab pages forward. The other tab's paging state is untouched.
                currentTab.loadMore();
            }
        }
    };
    private void initRecyclerView() {
        // Picks the visibility from the item count at the moment an adapter is attached: a filled
        // adapter shows the list, an empty one shows the empty view. A null new adapter leaves
        // visibility as it is.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
                super.onAdapterChanged(oldAdapter, newAdapter);
                if (newAdapter != null) {
                    if (newAdapter.getItemCount() > 0) {
                        showRecyclerView();
                    } else {
                        showEmptyView();
                    }
                }
            }
        };

        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Uses the fragment context field, so initView must assign context before calling this
        // method.
        recyclerView.addItemDecoration(new DividerDecoration(context, RecyclerView.VERTICAL));

        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Turning off change animations lets notifyItemChanged, used for like counts and read
        // marks, rebind the row in place without the default cross-fade.
        if (animator instanceof SimpleItemAnimator) {
            SimpleItemAnimator simpleAnimator = (SimpleItemAnimator) animator;
            simpleAnimator.setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void initView(View root) {
        // Assigned first because initRecyclerView and the banner adapter read this field.
        context = root.getContext();
        refreshLayout = root.findViewById(R.id.refresh_layout);
        bannerViewPager = root.findViewById(R.id.banner_papers);
        recyclerView = root.findViewById(R.id.recycler_records);
        emptyPageView = root.findViewById(R.id.empty_view);
        tabGroup = root.findViewById(R.id.tab_group);
        filterBar = root.findViewById(R.id.filter_bar);
        appBarLayout = root.findViewById(R.id.app_bar);
        stickyView = root.findViewById(R.id.sticky_view);

        ImageViewUtils.adaptBannerSize(bannerViewPager);
        initRecyclerView();

        // 0.22 places the empty-page icon in the upper part of its view.
        emptyPageView.setIconVerticalBias(0.22f);
        // Refresh and load-more are both enabled. RefreshListener sends each gesture to
        // currentTab, and finishRefreshing later ends whichever animation is running.
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new RefreshListener());

        bindTabAndAppBar();

        // The filter bar is shared by both tabs. Each action goes to whichever tab is current; the
        // dynamic option has no effect on this page.
        filterBar.setOnFilterActionListener(new FilterBar.FilterActionListener() {
            @Override
            public void onPopularitySelected() {
                if (currentTab != null) {
                    currentTab.sortByPopularity();
                }
            }

            @Override
            public void onTimeSelected() {
                if (currentTab != null) {
                    currentTab.sortByTime();
                }
            }

            @Override
            public void onDynamicSelected() {}

            @Override
            public void onFilterClick() {
                if (currentTab != null) {
                    currentTab.showFilterDialog();
                }
            }
        });

        // Status view setup comes last because its retry and message observers use viewModel,
        // recyclerView, bannerViewPager and refreshLayout, all bound above.
        initStatusView(root);
    }

    private void finishRefreshing() {
        // Only the animation that is running is finished. A pull-down refresh closes after a 500
        // ms delay, a load-more closes at once, and any other state does nothing.
        RefreshState state = refreshLayout.getState();
        if (state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(500);
        } else if (state == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Builds the shared filter dialog for one tab, with a domain group keyed "fieldType" and a
     * year-range group keyed "date". subType is the LiveData that supplies the domain list, and it
     * is observed for the view's lifetime.
     */
    public final MultiFilterDialog buildFilterDialog(ListTab tab, LiveData subType) {
        MultiFilterDialog dialog = new MultiFilterDialog(getContext());

        dialog.addFilter(new MultiFilterDialog.FilterGroup<FieldType>("fieldType", getString(R.string.home_academic_domain)) {
            @Override
            public String toLabel(FieldType bean) {
                return bean.getName();
            }
        });
        dialog.addDateYearFilter("date");

        dialog.setConfirmListener(new MultiFilterDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Map selected) {
                handleFilterConfirm(tab, selected);
            }
        });

        // When the user is logged in, the domain options are laid out in two columns; logged-out
        // users get the dialog's default span.
        dialog.setItemListener(new MultiFilterDialog.OnItemAddedListener() {
            @Override
            public void onItemAdded(MultiFilterDialog.FilterGroup group, MultiFilterDialog.FilterItemLayout fil) {
                if ("fieldType".equals(group.key)) {
                    if (LoginManager.getInstance().getUserIsLogin()) {
                        fil.layoutManager.setSpanCount(2);
                    }
                }
            }
        });

        subType.observe(this.getViewLifecycleOwner(), new Observer<List<FieldType>>() {
            @Override
            public void onChanged(List<FieldType> newData) {
                // The option order is fixed, and handleFilterConfirm decodes its indexes. Index 0
                // is "all domains"; index 1 is "my interested domains" only when logged in; real
                // domains follow. For example, logged in with domains A and B the list is [All,
                // Interested, A, B]; logged out it is [All, A, B].
                List<FieldType> options = new ArrayList<>();

                FieldType fieldAll = new FieldType();
                fieldAll.setName(getString(R.string.home_all_domain));
                options.add(fieldAll);

                if (LoginManager.getInstance().getUserIsLogin()) {
                    FieldType myInterested = new FieldType();
                    myInterested.setName(getString(R.string.home_my_interested_domain));
                    Logger.debug("RacesFragment", "liveData.observe");
                    options.add(myInterested);
                }

                // Only top-level domains (level 1) are offered. Items at any other level are
                // dropped.
                for (FieldType item : newData) {
                    if (item.getLevel() == 1) {
                        options.add(item);
                    }
                }

                // The whole option list is replaced on every emission, so reloading the domain
                // data rebuilds the choices from scratch.
                dialog.updateOptions("fieldType", options);
            }
        });

        return dialog;
    }

    /**
     * Turns the dialog selection into query parameters on the tab and reloads it. A group that is
     * missing, or has no value, leaves the matching parameters as they were.
     */
    public final void handleFilterConfirm(ListTab tab, Map selected) {
        QueryParams param = tab.getQueryParams();

        MultiFilterDialog.SelectedOption fieldType = (MultiFilterDialog.SelectedOption) selected.get("fieldType");
        MultiFilterDialog.SelectedOption date = (MultiFilterDialog.SelectedOption) selected.get("date");

        // Index 0 clears both domainId and follow, meaning all domains. Logged in with index 1
        // sets follow to "1" with no domainId. Any other index uses that option's own domain id.
        // Example: logged in with [All, Interested, A, B], picking index 2 gives domainId = A's id
        // and follow = "".
        if (fieldType != null && fieldType.value != null) {
            int optionIndex = fieldType.index;
            String domainId = "";
            String follow = "";
            if (optionIndex > 0) {
                if (LoginManager.getInstance().getUserIsLogin() && optionIndex == 1) {
                    follow = "1";
                } else {
                    Logger.info(TAG, "handleFilterConfirm");
                    domainId = ((FieldType) fieldType.value).getId();
                }
            }
            param.setDomainId(domainId).setFollow(follow);
        }

        // Two indexes are used here. date.index decides whether a range applies at all (0 means no
        // range, so both times stay 0). The option's own index is passed to DateUtils.offsetDate
        // to compute the start. Both bounds are converted from milliseconds to seconds, with the
        // end set to the current time.
        if (date != null && date.value != null) {
            int opt = ((MultiFilterDialog.FilterOption) date.value).index;
            long beginTime = 0, endTime = 0;
            if (date.index > 0) {
                Date curr = new Date();
                beginTime = DateUtils.offsetDate(opt, curr) / 1000L;
                endTime = curr.getTime() / 1000L;
            }
            param.setBeginTime(beginTime).setEndTime(endTime);
        }

        // reload() is called after both groups have been written, so a single request carries both
        // filters.
        tab.reload();
    }

    public final void onRecordsLoaded(ListTab tab, BaseRecords wrapper) {
        // The spinner is stopped first, so it ends even when the response is null or empty.
        finishRefreshing();

        if (wrapper != null) {
            List items = wrapper.getRecords();
            // An empty or null record list is passed as null items but still with the server's
            // current page and page count. The tab can then update its paging position without
            // adding rows.
            if (items != null && !items.isEmpty()) {
                tab.setPageData(wrapper.getCurrent(), wrapper.getPages(), items);
            } else {
                tab.setPageData(wrapper.getCurrent(), wrapper.getPages(), null);
            }
        }

        // Visibility is based on the tab's accumulated data, not on this one page. An empty later
        // page therefore keeps the rows already loaded visible.
        if (tab.isDataEmpty()) {
            showEmptyView();
        } else {
            showRecyclerView();
        }
    }

    public final void onTabSelected(int index) {
        List<ListTab> tabList = tabs.getTabs();
        // Guards against indexes that do not match the current tab list, which may have changed
        // since the tab titles were set.
        if (tabList == null || index < 0 || index >= tabList.size()) {
            return;
        }

        ListTab newTab = tabList.get(index);
        // Checking the tab against the current one before it is swapped means that reselecting the
        // same tab does nothing, so its state and scroll position are kept.
        if (currentTab == newTab) {
            return;
        }

        currentTab = newTab;

        currentTab.onSelected();
        // Syncs the shared filter bar with the new tab's own sort mode, since the two tabs can be
        // sorted differently.
        if (currentTab.isTimeSort()) {
            filterBar.selectTime();
        } else {
            filterBar.selectPopularity();
        }
    }


    /**
     * Contest list tab. It loads records through loadRecordList, and its rows support likes and
     * external links.
     */
    public final class RacesTab extends ListTab {

        public RacesTab(String name) {
            super(name);
        }

        @Override
        public MultiFilterDialog createFilterDialog() {
            // The dialog is built first, so the observer on the fields LiveData is registered
            // before loadFields starts the request that fills it.
            MultiFilterDialog dialog = buildFilterDialog(this, viewModel.getFieldsData());
            viewModel.loadFields();
            return dialog;
        }

        @Override
        public void observeRecords() {
            // Tied to the view lifecycle owner, so the observer is removed when the fragment's
            // view is destroyed.
            viewModel.getListData().observe(RacesFragment.this.getViewLifecycleOwner(), new Observer<BaseRecords<UpcomingContestItem>>() {
                @Override
                public void onChanged(BaseRecords<UpcomingContestItem> wrapper) {
                    RacesFragment.this.onRecordsLoaded(RacesTab.this, wrapper);
                }
            });
        }

        @Override
        public SortColumnInfo getSortColumnInfo() {
            return new SortColumnInfo() {
                @Override
                public String getColumnType() {
                    // Both tabs return null for the column type.
                    return null;
                }

                @Override
                public ItemListUpdater createAdapter() {
                    return new RacesAdapter(RacesFragment.this.getContext()) {
                        @Override
                        public void onFavoriteClick(int position, UpcomingContestItem item) {
                            // Like and link clicks from a row are passed on with the row's adapter
                            // position. onLikeSucceeded and onLikeCancelled later use that
                            // position to update the same row.
                            RacesFragment.this.onLikeClick(position, item);
                        }

                        @Override
                        public void onLinkClick(int position, UpcomingContestItem item) {
                            openRacesItem(item);
                        }
                    };
                }
            };
        }

        public final void openRacesItem(UpcomingContestItem contest) {
            String racesLink = contest.getRacesLink();
            String title = contest.getTitle();
            // Without a dedicated link, the detail URL is built from the environment's base URL
            // and the content id. A language suffix is added only when one is set. Example:
            // content id 42 with language "en" gives base + "#/races/contests/42?multi=en".
            if (TextUtils.isEmpty(racesLink)) {
                String url = EnvManager.currentConfig().getBaseUrl() + "#/races/contests/" + contest.getContentId();
                String lang = contest.getRacesLang();
                if (!TextUtils.isEmpty(lang)) {
                    url += "?multi=" + lang;
                }
                Logger.info(TAG, "onLinkClick(), racesLink is empty, url = " + url + ", title = " + title);
                RacesFragment.this.gotoDetailByUrl(true, url, title);
            } else {
                Logger.info(TAG, "onLinkClick(), racesLink = " + racesLink + ", title = " + title);
                RacesFragment.this.gotoDetailByUrl(true, racesLink, title);
            }
            SharedPreferencesUtils.saveLastRead(title, racesLink);
        }

        @Override
        public SortListener createSortListener() {
            return new SortListener() {
                @Override
                public void onLoadMore(QueryParams param) {
                    // Loading the first page and loading more both use the same request. Paging is
                    // carried entirely by the page fields in param.
                    viewModel.loadRecordList(param);
                }

                @Override
                public void onLoadFirstPage(QueryParams param) {
                    viewModel.loadRecordList(param);
                }

                @Override
                public void applySort(QueryParams param, SortType sortType) {
                    // Every sort change resets the query to page 1 with a page size of 10 and
                    // order "0". Only the sort column differs between time and popularity.
                    param.setCurrent("1").setSize("10").setOrder("0");
                    Logger.info(TAG, "initQueryParams");
                    if (sortType == SortType.TIME) {
                        param.setSortBy(getTimeSortColumn());
                    } else {
                        param.setSortBy(getPopularitySortColumn());
                    }
                }
            };
        }

        @Override
        public RecyclerView getRecyclerView() {
            // Both tabs return the fragment's single RecyclerView and refresh layout, so only one
            // tab's adapter can be shown at a time.
            return recyclerView;
        }

        @Override
        public SmartRefreshLayout getRefreshLayout() {
            return refreshLayout;
        }
    }

    /**
     * Race question tab. It uses loadChallengeList and records page timing on the shared
     * pageTracker.
     */
    public final class RacesQuestionTab extends ListTab {

        public RacesQuestionTab(String name) {
            super(name);
        }

        @Override
        public MultiFilterDialog createFilterDialog() {
            // As in RacesTab, the observer is registered before the domain request is started.
            MultiFilterDialog dialog = buildFilterDialog(this, viewModel.getRacesQuestionData());
            viewModel.loadRacesQuestionDomains();
            return dialog;
        }

        @Override
        public void observeRecords() {
            viewModel.getChallengeListData().observe(RacesFragment.this.getViewLifecycleOwner(), new Observer<BaseRecords<SelectedChallengeItem>>() {
                @Override
                public void onChanged(BaseRecords<SelectedChallengeItem> wrapper) {
                    // Marks the loaded time before the rows are bound, then adds a one-time layout
                    // listener to capture the first layout after binding as the rendered time.
                    pageTracker.markLoaded(System.currentTimeMillis());
                    RacesFragment.this.onRecordsLoaded(RacesQuestionTab.this, wrapper);
                    RacesFragment.this.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            pageTracker.markRendered(System.currentTimeMillis(), 2);
                            // The listener removes itself on its first callback, so later layouts
                            // do not overwrite the rendered timestamp. A new listener is added for
                            // each page that arrives.
                            RacesFragment.this.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
            });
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
                    return new SelectedChallengeAdapter(RacesFragment.this.getContext()) {

                        @Override
                        public void onItemClick(int position, SelectedChallengeItem item) {
                            // Rows without a title or content id are ignored, so no read mark is
                            // stored and no detail page is opened.
                            if (TextUtils.isEmpty(item.title)) {
                                return;
                            }
                            if (TextUtils.isEmpty(item.contentId)) {
                                return;
                            }
                            // The read flag is stored before navigation. notifyItemChanged at the
                            // end then rebinds this row after the flag is saved.
                            SharedPreferencesUtils.setRead(RacesFragment.this.getContext(), item.contentId);

                            // Example: content id 7 gives base + "#/races/competitions/7".
                            String url = EnvManager.currentConfig().getBaseUrl() + "#/races/competitions/"
                                    + item.contentId;

                            RacesFragment.this.gotoDetail(url, item.title);
                            SharedPreferencesUtils.saveLastRead(item.title, url);
                            notifyItemChanged(position);
                        }
                    };
                }
            };
        }

        @Override
        public SortListener createSortListener() {
            return new SortListener() {
                @Override
                public void onLoadMore(QueryParams param) {
                    viewModel.loadChallengeList(param);
                }

                @Override
                public void onLoadFirstPage(QueryParams param) {
                    // Only a first-page load marks the request time. Load-more requests are not
                    // timed.
                    pageTracker.markRequested(System.currentTimeMillis());
                    viewModel.loadChallengeList(param);
                }

                @Override
                public void applySort(QueryParams param, SortType sortType) {
                    param.setCurrent("1").setSize("10").setOrder("0");
                    if (sortType == SortType.TIME) {
                        param.setSortBy(getTimeSortColumn());
                    } else {
                        param.setSortBy(getPopularitySortColumn());
                    }
                }
            };
        }

        @Override
        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        @Override
        public SmartRefreshLayout getRefreshLayout() {
            return refreshLayout;
        }
    }

    /**
     * The empty view is hidden together with the list being shown, so the two never appear at the
     * same time from this method.
     */
    public final void showRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyPageView.setVisibility(View.GONE);
    }

    public final void showEmptyView() {
        recyclerView.setVisibility(View.GONE);

        // The list is always hidden, but the empty view appears only if the current tab reports
        // that it is showing. Otherwise both stay hidden.
        if (currentTab != null && currentTab.isShowing()) {
            emptyPageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracker is created and its creation time stamped before super.onCreate.
        // requireContext works here because the fragment is already attached when onCreate runs.
        pageTracker = new PageTimeTracker(this.requireContext(), "科技赛事");
        pageTracker.markCreated(System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so both tabs, the banner and the like handlers all share one
        // TopicViewModel instance.
        viewModel = new ViewModelProvider(this).get(TopicViewModel.class);
    }

    public final void loadBanner() {
        viewModel.getBannerData().observe(getViewLifecycleOwner(), new Observer<List<RecommendActivityList>>() {
            @Override
            public void onChanged(List<RecommendActivityList> banners) {
                // A null banner list is ignored. Each non-null list builds a new adapter and
                // recreates the carousel with those items.
                if (null != banners) {
                    BannerItemAdapter adapter = new BannerItemAdapter(context, false);
                    // The carousel gets the fragment lifecycle so it can follow it. The click
                    // handler reads from the same list that created the pages, so a page position
                    // indexes straight into banners.
                    bannerViewPager.setLifecycleRegistry(getLifecycle()).setAdapter(adapter).setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                        @Override
                        public void onPageClick(View view, int position) {
                            RecommendActivityList contest = banners.get(position);
                            goDetailByRecommendList(true, position, contest, "");
                        }
                    }).create(banners);
                }
            }
        });
    }

    public final void onLikeClick(int position, UpcomingContestItem contest) {
        // Logged-out users only get the log line. A liked item sends a loadRacesEntries request
        // and an unliked one sends a loadRacesItem request, each tagged with the row position.
        if (LoginManager.getInstance().getUserIsLogin()) {
            if (contest.getIsLike()) {
                viewModel.loadRacesEntries(position, contest.getContentId());
            } else {
                viewModel.loadRacesItem(position, contest.getContentId());
            }
        }
        Logger.info(TAG, "onLikeClick(), contentId = " + contest.getContentId());
    }

    public final void onLikeSucceeded(TopicViewModel.LoadParams params) {
        if (null == params) {
            return;
        }

        // pageNo carries the row position sent by onLikeClick. The adapter is always the contest
        // tab's, whichever tab is current.
        int position = params.pageNo;
        RacesAdapter adapter = (RacesAdapter) racesTab.getAdapter();
        UpcomingContestItem contest = adapter.getItem(position);
        if (null == contest) {
            return;
        }

        String likes = contest.getLikes();
        // The like count is stored as a string. For example, "7" becomes "8" and the row is marked
        // liked. A count that is not a number throws, which is logged, and the row stays as it
        // was.
        try {
            int i = Integer.parseInt(likes);
            i += 1;
            contest.setLikes(String.valueOf(i));
            contest.setIsLike(true);
            adapter.notifyItemChanged(position);
        } catch(Exception e) {
            Logger.errorThrowable(TAG, e);
        }
    }

    public final void onLikeCancelled(TopicViewModel.RefreshParams params) {
        if (null == params) {
            return;
        }

        RacesAdapter adapter = (RacesAdapter) racesTab.getAdapter();
        int position = params.pageNo;
        UpcomingContestItem contest = adapter.getItem(position);
        if (contest != null) {
            String likes = contest.getLikes();
            try {
                int i = Integer.parseInt(likes);
                // The count never goes below zero: "3" becomes "2", and "0" or a negative value
                // becomes "0". The row is marked not liked in both cases.
                if (i <= 0) {
                    i = 0;
                } else {
                    i = i - 1;
                }
                contest.setLikes(String.valueOf(i));
                contest.setIsLike(false);
                adapter.notifyItemChanged(position);
            } catch (Exception e) {
                Logger.errorThrowable(TAG, e);
            }
        }
    }

    private void initStatusView(View root) {
        statusExceptionView = root.findViewById(R.id.status_exception_view);
        // Starts in the loading state. The message observer below decides later whether the status
        // view gives way to content or switches to an error.
        statusExceptionView.showLoading();

        statusExceptionView.setReTryListener(new StatusExceptionView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry repeats the initial requests: banners first, then the current tab's
                // refresh.
                statusExceptionView.showLoading();
                viewModel.loadBannerList("1");
                if (currentTab != null) {
                    currentTab.refresh();
                }
            }
        });

        // The observer is tied to the fragment's own lifecycle rather than the view lifecycle.
        viewModel.getMessageData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                // This branch applies when the page has no content: an attached adapter with zero
                // rows and an empty banner. The status view then takes the place of the refresh
                // layout, showing an error on failure and the content on success. If there is any
                // content, or no adapter is attached, a failure only shows a toast and stops the
                // spinner.
                if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() <= 0
                        && bannerViewPager.getData().size() == 0) {
                    statusExceptionView.setVisibility(result ? View.GONE : View.VISIBLE);
                    refreshLayout.setVisibility(result ? View.VISIBLE : View.GONE);
                    if (!result && statusExceptionView.getVisibility() == View.VISIBLE) {
                        statusExceptionView.showError();
                    }
                    return;
                }
                if (!result) {
                    ToastUtils.showToastRes(getContext(), R.string.common_network_error_try_later);
                    finishRefreshing();
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The banner size is recomputed only while the fragment is attached, since adaptBannerSize
        // works on the bound banner view.
        if (isAdded()) {
            ImageViewUtils.adaptBannerSize(bannerViewPager);
        }
    }
}
