/*
 * Shows a summit page with a banner and two paged lists, activities and videos, each a ListTab
 * subclass that owns its query params, filter dialog and sort handling while sharing the
 * fragment's RecyclerView, refresh layout and StwViewModel. initView wires the views, the filter
 * bar and the observers; initData calls loadTabs, which sets the tab titles, selects and refreshes
 * the first tab and loads the banner data. LiveData results flow back through each tab's
 * observeData into applyPageData, which converts the records and updates the empty view. EventBus
 * events and onResume use pendingLoad to defer a reload until the page is shown again.
 */
package com.huawei.chaspark.ui.main.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseStatefulFragment;
import com.huawei.chaspark.bean.AcademicHotspot;
import com.huawei.chaspark.bean.AcademicHotspotList;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.beansecond.FilterItem;
import com.huawei.chaspark.beansecond.SummitList;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.home.subpage.SortType;
import com.huawei.chaspark.util.ListQueryParam;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.FilterBar;
import com.huawei.chaspark.widget.MultiFilterDialog;
import com.huawei.chaspark.widget.basewidget.StickyNestedScrollView;
import com.huawei.chaspark.widget.basewidget.TabGroup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import unnamed.Logger;
import unnamed.ToastUtils;
import unnamed.LanguageProvider;
import unnamed.SortColumnFactory;
import unnamed.ListTab;
import unnamed.DateUtils;
import unnamed.SortColumnInfo;
import unnamed.AnalyticsTracker;
import unnamed.ListTabGroup;
import unnamed.DataChangeOptions;
import unnamed.ImageViewUtils;
import org.greenrobot.eventbus.Subscribe;
import androidx.lifecycle.Observer;
import unnamed.StwViewModel;
import unnamed.SortListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.FooterAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.RefreshStateHelper;
import unnamed.QueryParams;

/**
 * STW 峰会页，分「峰会活动」与「峰会视频」
 */
public class STWFragment extends BaseStatefulFragment {

    public StickyNestedScrollView nestedScrollView;
    public TabGroup tabGroup;
    public FilterBar filterBar;

    public RecyclerView recyclerView;
    public AppCompatTextView emptyView;
    public SmartRefreshLayout refreshLayout;

    public BannerViewPager bannerViewPager;

    /**
     * Set when bus code 10002 arrives; the next onResume or bus code 10003 runs loadTabs once and
     * clears it.
     */
    public boolean pendingLoad;
    /**
     * Created in onCreate from a ViewModelProvider scoped to this fragment, so both tabs and the
     * banner read from the same instance.
     */
    public StwViewModel stwModel;

    // 当前列表
    public ListTab currentForum;
    //峰会活动
    public final ListTab activityForum = new ActivityForum("stwForumActivity");
    //峰会视频
    public final ListTab videoForum = new VideoForum("stwForumVideo");
    /**
     * A checked index from tabGroup is looked up in getTabs() of this group after update(), and
     * loadTabs selects element 0 first.
     */
    public final ListTabGroup forumTabs = new ListTabGroup(activityForum, videoForum);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stw;
    }

    /**
     * The view lookups must come before setupFilterBar and setupObservers, since both dereference
     * filterBar, tabGroup, nestedScrollView and bannerViewPager.
     */
    @Override
    public void initView(View rootView) {
        // 设置未登录状态下展示的内容
        setUnauthorizedContent(LanguageProvider.getString(getActivity(), "home_stw_introduction"));

        // 设置下拉刷新
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new RefreshListener());
        // 设置滚动视图
        nestedScrollView = rootView.findViewById(R.id.nested_scroll);
        tabGroup = rootView.findViewById(R.id.tab_group);
        filterBar = rootView.findViewById(R.id.filter_bar);
        recyclerView = rootView.findViewById(R.id.recycler_stw);
        emptyView = rootView.findViewById(R.id.empty_view);
        // The layout manager is subclassed only to hook adapter swaps: whenever a tab installs its
        // adapter, the empty view is re-evaluated against the current tab and its filter state.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public void onAdapterChanged(@Nullable RecyclerView.Adapter oldAdapter, @Nullable RecyclerView.Adapter newAdapter) {
                super.onAdapterChanged(oldAdapter, newAdapter);
                updateUiOnDataChanged(newAdapter, emptyView, currentForum, currentForum.isFiltered(), new DataChangeOptions());
            }
        });

        bannerViewPager = rootView.findViewById(R.id.banner_stw);
        setupFilterBar();
        setupObservers();
    }

    @Override
    public void initData() {
        loadTabs();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isAdded()) {
            //配置变化时，刷新banner布局
            ImageViewUtils.refreshBannerLayout(bannerViewPager);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fromFragment is a base-class field; it is set in onCreate, before the view is built.
        fromFragment = 1; // 设置当前页面类型
        stwModel = new ViewModelProvider(this).get(StwViewModel.class);
        // The guard matters because EventBus raises an error when a subscriber that is already
        // registered is registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus keeps no reference to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadIfPending();
    }

    /**
     * Handles two bus codes. Code 10003 runs a deferred loadTabs once; code 10002 refreshes the
     * login-dependent layout, resets the current tab and marks a load as pending, which the next
     * onResume or code 10003 consumes. A 10003 with no pending flag does nothing.
     */
    @Subscribe
    public void MainEvent(BusEvent mEvent) {
        if (10003 == mEvent.getCode()) {
            if (pendingLoad) {
                loadTabs();
                pendingLoad = false;
            }
        }
        if (10002 == mEvent.getCode()) {
            updateLayoutWithLoginState(false, SharedPreferencesUtils.getString("shence_pagename", ""));
            if (currentForum != null) {
                currentForum.reset();
            }
            pendingLoad = true;
        }
    }

    /**
     * Same one-shot logic as bus code 10003; clearing the flag after loadTabs keeps a second
     * resume from loading again.
     */
    public final void loadIfPending() {
        if (pendingLoad) {
            loadTabs();
            pendingLoad = false;
        }
    }

    /**
     * Attaches the tab-switch listener, the banner observer and the scroll listener, and sets the
     * initial login-dependent layout with false.
     */
    private void setupObservers() {
        //tab选中事件
        tabGroup.setOnTabCheckedListener(new TabGroup.OnTabCheckedListener() {
            @Override
            public void onTabChecked(int index) {
                List<ListTab> forums = forumTabs.getTabs();
                // A null tab list or an out-of-range index is ignored. Re-checking the tab that is
                // already selected returns early, so that tab is not selected again or traced
                // twice.
                if (forums == null || index < 0 || index >= forums.size()) {
                    return;
                }
                ListTab selected = forums.get(index);
                if (currentForum == selected) {
                    return;
                }
                currentForum = selected;
                currentForum.select();
                // Keeps the filter bar's highlighted sort in step with the sort the newly selected
                // tab remembers.
                if (currentForum.isSortByTime()) {
                    filterBar.selectTime();
                } else {
                    filterBar.selectPopularity();
                }
                // The position is sent as a string; for example, index 1 becomes "1".
                AnalyticsTracker.traceFunctionEventWithPosition("app_summits_function", "切换列表菜单", index + "", "", currentForum.name);
            }
        });

        //刷新banner适配
        ImageViewUtils.refreshBannerLayout(bannerViewPager);
        //设置banner数据
        stwModel.getBannerData().observe(getViewLifecycleOwner(), new Observer<List>() {
            @Override
            public void onChanged(List data) {
                initBanner(bannerViewPager, "stwActivity", data, "app_summits_function");
            }
        });

        // 按登录状态更新布局
        updateLayoutWithLoginState(false, SharedPreferencesUtils.getString("shence_pagename", ""));

        //监听滚动
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only a downward scroll on a fully loaded tab can show the toast. The bottom test
                // needs scrollY to equal content height minus viewport height exactly: for a 2400
                // px child in an 1800 px view that is scrollY 600, and any other value shows
                // nothing.
                if (currentForum != null && currentForum.isAllLoaded() && scrollY > oldScrollY) {
                    View child = v.getChildAt(0);
                    if (scrollY == child.getMeasuredHeight() - v.getMeasuredHeight()) {
                        ToastUtils.showToastRes(getContext(), R.string.home_all_loaded);
                    }
                }
            }
        });
    }

    /**
     * Routes filter bar actions to whichever tab is current; each action does nothing while no tab
     * is selected.
     */
    public final void setupFilterBar() {
        filterBar.setOnFilterActionListener(new FilterBar.FilterActionListener() {

            @Override
            public void onTimeSelected() {
                if (currentForum != null) {
                    currentForum.sortByTime();
                    // This reads currentForum.name, so it runs only when a tab is selected.
                    AnalyticsTracker.traceSeriesEvent("app_summits_function", "设置列表顺序", "0", "", "按时间", currentForum.name, "", "");
                }
            }

            @Override
            public void onPopularitySelected() {
                if (currentForum != null) {
                    // Mirrors the time option: the tab switches to popularity and the trace uses
                    // position "1".
                    currentForum.sortByPopularity();
                    AnalyticsTracker.traceSeriesEvent("app_summits_function", "设置列表顺序", "1", "", "按热度", currentForum.name, "", "");
                }
            }

            // The dynamic option has no effect on this page.
            @Override
            public void onDynamicSelected() {
            }

            @Override
            public void onFilterClick() {
                // A filter click calls openFilter on the current tab through resetCurrentForum.
                resetCurrentForum();
            }
        });
    }

    /**
     * Copies an AcademicHotspot into a RecommendActivityList. Seventeen values go through the
     * constructor in the order it expects, and the rest are set afterwards through setters. The
     * creator's name is read through getCreator(), so the hotspot must carry a creator.
     */
    public final RecommendActivityList toActivityItem(AcademicHotspot data) {
        RecommendActivityList recommend = new RecommendActivityList(data.getContentId(), data.getTitle(), data.getCustomLink(),
                data.getContent(), data.getCover(), data.getColumnType(), data.getViews(),
                data.getCreator().getName(), data.getPublishTime(), data.getFavorites(),
                data.getImages(), data.getReason(), data.getTypeName(), data.getStartTime(),
                data.getEndTime(), data.getRegionName(), data.getState());
        recommend.setCreateTime(data.getCreateTime());
        recommend.setLiveType(data.getLiveType());
        recommend.setType(data.getType());
        recommend.setLocation(data.getLocation());
        recommend.setCreatorNid(data.getCreatorNid());
        recommend.setDuration(data.getDuration());
        recommend.setIsEssence(data.getIsEssence());
        recommend.setIsHotRecommend(data.getIsHotRecommend());
        recommend.setIsShowEssence(data.getIsShowEssence());
        recommend.setIsShowHot(data.getIsShowHot());
        recommend.setRecommendTag(data.getRecommendTag());
        return recommend;
    }

    /**
     * Called from each tab's observer with that tab as forum. setupRefreshLayout runs before the
     * null check, so it runs on every emission. A null or empty record list stores the page
     * numbers with null items; otherwise each record is converted by toActivityItem, so 3 records
     * become 3 items in the same order. The empty-view update reads currentForum, not forum.
     */
    public final void applyPageData(ListTab forum, AcademicHotspotList data) {
        setupRefreshLayout();
        if (null == data) {
            return;
        }
        List<AcademicHotspot> all = data.getRecords();
        if (null == all || all.size() <= 0) {
            forum.setPageData(data.getCurrent(), data.getPages(), null);
        } else {
            List<RecommendActivityList> items = new ArrayList<>();
            for (AcademicHotspot info : all) {
                items.add(toActivityItem(info));
            }
            forum.setPageData(data.getCurrent(), data.getPages(), items);
        }
        updateUiOnDataChanged(recyclerView.getAdapter(), emptyView, this.currentForum, this.currentForum.isFiltered(), new DataChangeOptions());
    }

    /**
     * Handles pull-to-refresh and load-more for the refresh layout shared by both tabs.
     */
    public final class RefreshListener implements OnRefreshLoadMoreListener {
        @Override
        public void onRefresh(@NonNull RefreshLayout layout) {
            AnalyticsTracker.traceCommonFunctionEvent("app_common_function", "下滑刷新",
                    SharedPreferencesUtils.getString("shence_pagename", ""));
            // A guest's pull issues no refresh request; the indicator is finished at once.
            if (LoginManager.getInstance().getUserIsLogin()) {
                // A logged-in refresh calls refresh on the current tab, posts bus code 10006 and
                // reloads the banner page data, in that order.
                refreshCurrentForum();
                EventBus.getDefault().post(new BusEvent(10006, ""));
                stwModel.loadPageData("stwForumVideo", "stwActivity");
            } else {
                layout.finishRefresh();
            }
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout layout) {
            if (currentForum != null) {
                // Load-more is delegated to the current tab, which receives its page numbers
                // through setPageData.
                currentForum.loadMore();
            }
        }
    }

    // --------------------------------------------------
    // TAB 及列表
    // --------------------------------------------------

    /**
     * 加载tab
     */
    private void loadTabs() {
        // update() runs before the tabs are read. An empty list switches to the login-dependent
        // layout with true and returns, leaving currentForum unchanged.
        forumTabs.update();
        List<ListTab> forums = forumTabs.getTabs();
        if (forums.isEmpty()) {
            updateLayoutWithLoginState(true, SharedPreferencesUtils.getString("shence_pagename", ""));
            return;
        }
        showContentView();
        Logger.info("STWFragment", "initPermissions");
        // Titles are set on the tab group first, then the first tab becomes current, is selected
        // and is refreshed; the banner load follows whichever tab is first.
        CharSequence[] tabNames = forumTabs.getTitles();
        tabGroup.setTabs(tabNames);
        currentForum = forums.get(0);
        currentForum.select();
        refreshCurrentForum();

        //加载数据
        stwModel.loadPageData("stwForumVideo", "stwActivity");
    }

    /**
     * Does nothing before loadTabs has chosen a tab.
     */
    private void refreshCurrentForum() {
        if (this.currentForum != null) {
            this.currentForum.refresh();
        }
    }

    /**
     * Called on a filter click; forwards to openFilter on the current tab and does nothing when no
     * tab is chosen.
     */
    private void resetCurrentForum() {
        if (this.currentForum != null) {
            this.currentForum.openFilter();
        }
    }

    private void setupRefreshLayout() {
        // Passes the refresh layout to a new RefreshStateHelper to finish; applyPageData calls
        // this for every emission, including null ones.
        new RefreshStateHelper().finish(refreshLayout);
    }

    /**
     * Activity tab with id "stwForumActivity". Its filter dialog has domain, year, summit and sign
     * type groups, the choices are written into the tab's QueryParams on confirm, and its pages
     * come from stwModel.loadActivityList.
     */
    public final class ActivityForum extends ListTab {
        public ActivityForum(String id) {
            super(id);
        }

        /**
         * The groups are keyed "fieldType", "year" and "summit". The same keys are used by
         * updateOptions in observeFilterData and by the confirm map in createFilterDialog, so a
         * key must be changed in all three places together.
         */
        private void initFilterGroups(MultiFilterDialog dialog, String domainTitle, String yearTitle, String summitTitle) {
            dialog.addFilter(new MultiFilterDialog.FilterGroup<FieldType>("fieldType", domainTitle) {
                @Override
                public String toLabel(FieldType type) {
                    return type.getName();
                }
            });
            dialog.addFilter(new MultiFilterDialog.FilterGroup<String>("year", yearTitle));
            Logger.info("STWFragment", "initDialog");
            dialog.addFilter(new MultiFilterDialog.FilterGroup<FilterItem>("summit", summitTitle) {
                @Override
                public String toLabel(FilterItem item) {
                    return item.getName();
                }
            });
            dialog.addSignTypeFilter();
            dialog.setItemListener(new MultiFilterDialog.OnItemAddedListener() {
                @Override
                public void onItemAdded(MultiFilterDialog.FilterGroup group, MultiFilterDialog.FilterItemLayout layout) {
                    // 领域分组按两列展示
                    if ("fieldType".equals(group.key)) {
                        layout.layoutManager.setSpanCount(2);
                    }
                }
            });
        }

        /**
         * Fills the dialog's options from the view model. Each list gets synthetic leading
         * entries, so index 0 means "all": domains start with all domains, then my interested
         * domains only when logged in, then the level-1 types, while years and summits start with
         * their "all" label.
         */
        private void observeFilterData(MultiFilterDialog dialog, String allYears, String allSummits) {
            stwModel.getActivityDomainList().observe(STWFragment.this.getViewLifecycleOwner(), new Observer<List<FieldType>>() {
                @Override
                public void onChanged(List<FieldType> list) {
                    List<FieldType> domains = new ArrayList<>();
                    FieldType all = new FieldType();
                    Logger.info("STWFragment", "stwModel.getActivityDomainList()-----------");
                    all.setName(STWFragment.this.getString(R.string.home_all_domain));
                    domains.add(all);
                    // When the user is logged in, the interested entry shifts every real domain
                    // down by one, which is why setDomainAndYearParams treats index 1 as the
                    // follow option only for a logged-in user.
                    if (LoginManager.getInstance().getUserIsLogin()) {
                        FieldType interested = new FieldType();
                        interested.setName(STWFragment.this.getString(R.string.home_my_interested_domain));
                        domains.add(interested);
                    }
                    // Only level-1 domain types are offered; a list with levels 1, 2, 1 yields two
                    // real options.
                    for (FieldType type : list) {
                        if (type.getLevel() == 1) {
                            Logger.info("STWFragment", "STWFragmentstwModel.getActivityDomainList()");
                            domains.add(type);
                        }
                    }
                    dialog.updateOptions("fieldType", domains);
                }
            });
            stwModel.getActivityYearList().observe(STWFragment.this.getViewLifecycleOwner(), new Observer<List<String>>() {
                @Override
                public void onChanged(List<String> list) {
                    // The all-years label is inserted at index 0 of the list returned by
                    // DateUtils.copyList.
                    List years = DateUtils.copyList(list);
                    years.add(0, allYears);
                    dialog.updateOptions("year", years);
                }
            });
            stwModel.getActivitySummitList().observe(STWFragment.this.getViewLifecycleOwner(), new Observer<SummitList>() {
                @Override
                public void onChanged(SummitList list) {
                    List<FilterItem> summits;
                    // A null SummitList or a null summit list becomes an empty list, so the dialog
                    // still gets the all-summits entry.
                    if (list == null) {
                        summits = null;
                    } else {
                        summits = list.getSummit();
                    }
                    if (summits == null) {
                        summits = new ArrayList<>();
                    }
                    Logger.info("STWFragment", "stwModel.getActivitySummitList()");
                    FilterItem all = new FilterItem();
                    all.setId("0");
                    all.setName(allSummits);
                    all.setType("summit");
                    // Wrapping the list in a new ArrayList before the insert leaves the list from
                    // getSummit unchanged. The synthetic entry has id "0" and type "summit", and
                    // setSummitParams maps index 0 to an empty id instead of reading that id.
                    summits = new ArrayList<>(summits);
                    summits.add(0, all);
                    dialog.updateOptions("summit", summits);
                }
            });
        }

        /**
         * Writes the domain and year choices into params. For the domain, index 0 sends an empty
         * domain id and an empty follow, index 1 for a logged-in user sends follow "1", and any
         * other index sends that FieldType's id. A missing option or a null value leaves the
         * related params untouched.
         */
        public final void setDomainAndYearParams(QueryParams params, MultiFilterDialog.SelectedOption domain,
                MultiFilterDialog.SelectedOption year) {
            if (domain != null && domain.value != null) {
                int index = domain.index;
                Logger.info("STWFragment", "STWFragmentsetQueryParams " + index);
                String fieldTypeId = "";
                String follow;
                if (index <= 0) {
                    follow = "";
                } else if (LoginManager.getInstance().getUserIsLogin() && index == 1) {
                    follow = "1";
                } else {
                    fieldTypeId = ((FieldType) domain.value).getId();
                    Logger.info("STWFragment", "STWFragmentsetQueryParams follow");
                    follow = "";
                }
                params.setDomainId(fieldTypeId).setFollow(follow);
            }
            if (year != null) {
                Object yearValue = year.value;
                if (yearValue != null) {
                    int index = year.index;
                    long beginTime = 0L;
                    long endTime;
                    // Year index 0 sends 0 for both times. Otherwise the year string is parsed and
                    // its millisecond range is divided into seconds, with 1 taken off the end:
                    // range {1000000, 5000000} gives begin 1000 and end 4999. beginTime is
                    // assigned only after both values are computed, so a parse or range failure
                    // leaves both at 0.
                    if (index <= 0) {
                        Logger.info("STWFragment", "STWFragmentsetQueryParams endTime" + 0L);
                        endTime = 0L;
                    } else {
                        try {
                            long[] range = DateUtils.yearRangeMillis(Integer.parseInt((String) yearValue));
                            long begin = range[0] / 1000L;
                            endTime = range[1] / 1000L - 1L;
                            beginTime = begin;
                        } catch (Exception e) {
                            Logger.info("STWFragment", "STWFragmentsetQueryParams beginTime" + 0L);
                            endTime = 0L;
                        }
                    }
                    params.setTimeType("0").setBeginTime(beginTime).setEndTime(endTime);
                }
            }
        }

        /**
         * Writes the summit and sign type, then calls applyFilter once every param from the
         * confirm map is in place. The analytics trace runs after applyFilter and casts each
         * selected value; if any of those casts or dereferences fails, the exception is only
         * logged and the filter has already been applied.
         */
        public final void setSummitParams(MultiFilterDialog.SelectedOption summit, QueryParams params,
                MultiFilterDialog.SelectedOption signType, MultiFilterDialog.SelectedOption domain, MultiFilterDialog.SelectedOption year) {
            if (summit != null) {
                Object summitValue = summit.value;
                if (summitValue != null) {
                    // Index 0 is the all-summits entry, so it sends an empty summit id rather than
                    // that entry's "0".
                    params.setSummitId(summit.index <= 0 ? "" : ((FilterItem) summitValue).getId());
                }
            }
            if (signType != null && signType.value != null) {
                int index = signType.index;
                // Sign type index 0 means no filter and sends an empty sign type. Other indexes map
                // through DEFAULT_VALUES, and String.valueOf turns a missing key into "null".
                params.setSignType(index <= 0 ? "" : String.valueOf(ListQueryParam.DEFAULT_VALUES.get(index)));
            }
            applyFilter();
            try {
                AnalyticsTracker.traceSeriesEvent("app_summits_function", "设置筛选", "", "",
                        ((FieldType) domain.value).getName() + "," + (String) year.value + "," + ((FilterItem) summit.value).getName(),
                        currentForum.name, "", "");
            } catch (Exception e) {
                Logger.errorThrowable("STWFragment", e);
            }
        }

        @Override
        public MultiFilterDialog createFilterDialog() {
            MultiFilterDialog dialog = new MultiFilterDialog(STWFragment.this.getContext());
            String domainTitle = STWFragment.this.getString(R.string.home_academic_domain);
            String yearTitle = STWFragment.this.getString(R.string.home_years);
            String summitTitle = STWFragment.this.getString(R.string.home_summit);
            String allYears = STWFragment.this.getString(R.string.home_all_years);
            String allSummits = STWFragment.this.getString(R.string.home_all_summits);
            initFilterGroups(dialog, domainTitle, yearTitle, summitTitle);
            observeFilterData(dialog, allYears, allSummits);
            dialog.setConfirmListener(new MultiFilterDialog.OnConfirmListener() {
                @Override
                public void onConfirm(Map map) {
                    // The choices are written into this tab's own QueryParams from getQueryParams.
                    // setDomainAndYearParams runs first, and setSummitParams ends with
                    // applyFilter.
                    QueryParams params = ActivityForum.this.getQueryParams();
                    MultiFilterDialog.SelectedOption domain = (MultiFilterDialog.SelectedOption) map.get("fieldType");
                    MultiFilterDialog.SelectedOption year = (MultiFilterDialog.SelectedOption) map.get("year");
                    MultiFilterDialog.SelectedOption summit = (MultiFilterDialog.SelectedOption) map.get("summit");
                    MultiFilterDialog.SelectedOption signType = (MultiFilterDialog.SelectedOption) map.get("signType");
                    setDomainAndYearParams(params, domain, year);
                    setSummitParams(summit, params, signType, domain, year);
                }
            });
            stwModel.loadDomainList("stwForumActivity");
            stwModel.loadActivityYears();
            stwModel.loadActivitySummits();
            return dialog;
        }

        @Override
        public SortListener createSortListener() {
            // The first page and each further page use the same load call; the page to fetch
            // travels in params.
            return new SortListener() {
                @Override
                public void onLoadFirstPage(QueryParams params) {
                    stwModel.loadActivityList("stwForumActivity", params);
                }

                @Override
                public void onLoadMore(QueryParams params) {
                    stwModel.loadActivityList("stwForumActivity", params);
                }

                @Override
                public void applySort(QueryParams params, SortType type) {
                    // Any sort change resets paging to page "1" with size "10" and order "0"
                    // before the sort key is chosen.
                    params.setCurrent("1").setSize("10").setOrder("0");
                    params.setSortBy(type == SortType.TIME ? ActivityForum.this.getTimeSortKey()
                            : ActivityForum.this.getHotSortKey());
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

        @Override
        public String getTimeSortKey() {
            return "-2";
        }

        @Override
        public SortColumnInfo createColumnInfo() {
            return new SortColumnFactory().create(STWFragment.this.getContext());
        }

        @Override
        public void observeData() {
            // Each emission of the activity list goes to applyPageData with this tab as the target
            // of setPageData.
            stwModel.getActivityList().observe(STWFragment.this.getViewLifecycleOwner(), new Observer<AcademicHotspotList>() {
                @Override
                public void onChanged(AcademicHotspotList list) {
                    STWFragment.this.applyPageData(ActivityForum.this, list);
                }
            });
        }
    }

    /**
     * Video tab with id "stwForumVideo". It uses the same filter groups and parameter rules as the
     * activity tab, but its options and pages come from the video loaders of stwModel, and its
     * analytics trace also includes the sign type.
     */
    public final class VideoForum extends ListTab {
        public VideoForum(String id) {
            super(id);
        }

        private void initFilterGroups(MultiFilterDialog dialog, String domainTitle, String yearTitle, String summitTitle) {
            dialog.addFilter(new MultiFilterDialog.FilterGroup<FieldType>("fieldType", domainTitle) {
                @Override
                public String toLabel(FieldType type) {
                    return type.getName();
                }
            });
            dialog.addFilter(new MultiFilterDialog.FilterGroup<String>("year", yearTitle));
            dialog.addFilter(new MultiFilterDialog.FilterGroup<FilterItem>("summit", summitTitle) {
                @Override
                public String toLabel(FilterItem item) {
                    return item.getName();
                }
            });
            dialog.addSignTypeFilter();
            dialog.setItemListener(new MultiFilterDialog.OnItemAddedListener() {
                @Override
                public void onItemAdded(MultiFilterDialog.FilterGroup group, MultiFilterDialog.FilterItemLayout layout) {
                    // 领域分组按两列展示
                    if ("fieldType".equals(group.key)) {
                        layout.layoutManager.setSpanCount(2);
                    }
                }
            });
        }

        /**
         * Uses the same mapping as the activity tab. Domain index 0 clears the domain, index 1 is
         * the follow option for a logged-in user, and other indexes send the FieldType id. A valid
         * year index sends its begin and end seconds, while index 0 or a parse failure sends 0 for
         * both.
         */
        private void setDomainAndYearParams(QueryParams params, MultiFilterDialog.SelectedOption domain,
                MultiFilterDialog.SelectedOption year) {
            if (domain != null && domain.value != null) {
                int index = domain.index;
                String fieldTypeId = "";
                String follow;
                if (index <= 0) {
                    follow = "";
                } else if (LoginManager.getInstance().getUserIsLogin() && index == 1) {
                    follow = "1";
                } else {
                    fieldTypeId = ((FieldType) domain.value).getId();
                    follow = "";
                }
                params.setDomainId(fieldTypeId).setFollow(follow);
            }
            if (year != null) {
                Object yearValue = year.value;
                if (yearValue != null) {
                    int index = year.index;
                    long beginTime = 0L;
                    long endTime;
                    if (index > 0) {
                        try {
                            long[] range = DateUtils.yearRangeMillis(Integer.parseInt((String) yearValue));
                            long begin = range[0] / 1000L;
                            endTime = range[1] / 1000L - 1L;
                            beginTime = begin;
                        } catch (Exception e) {
                            endTime = 0L;
                        }
                    } else {
                        endTime = 0L;
                    }
                    params.setTimeType("0").setBeginTime(beginTime).setEndTime(endTime);
                }
            }
        }

        private void observeFilterData(MultiFilterDialog dialog, String allYears, String allSummits) {
            // Domain options are built by setDomainData, so the all and interested entries are
            // added at the front the same way as for activities.
            stwModel.getVideoDomainList().observe(STWFragment.this.getViewLifecycleOwner(), new Observer<List<FieldType>>() {
                @Override
                public void onChanged(List<FieldType> list) {
                    setDomainData(list, dialog);
                }
            });
            stwModel.getVideoYearList().observe(STWFragment.this.getViewLifecycleOwner(), new Observer<List<String>>() {
                @Override
                public void onChanged(List<String> list) {
                    // A copy is made before inserting "all years" at index 0, so the emitted list
                    // itself is not mutated on each emission.
                    if (list == null) {
                        list = new ArrayList<>();
                    } else {
                        list = new ArrayList<>(list);
                    }
                    list.add(0, allYears);
                    dialog.updateOptions("year", list);
                }
            });
            stwModel.getVideoSummitList().observe(STWFragment.this.getViewLifecycleOwner(), new Observer<SummitList>() {
                @Override
                public void onChanged(SummitList list) {
                    // Null lists become empty, and the all-summits entry with id "0" is inserted
                    // into a new list at index 0, which matches the index rule in setSummitParams.
                    List<FilterItem> summits;
                    if (list == null) {
                        summits = null;
                    } else {
                        summits = list.getSummit();
                    }
                    if (summits == null) {
                        summits = new ArrayList<>();
                    }
                    FilterItem all = new FilterItem();
                    all.setId("0");
                    all.setName(allSummits);
                    all.setType("summit");
                    summits = new ArrayList<>(summits);
                    summits.add(0, all);
                    dialog.updateOptions("summit", summits);
                }
            });
        }

        /**
         * Works like the activity version, except that the trace string also appends the sign type
         * value. That cast to String runs inside the try, so a failure there is logged and comes
         * after applyFilter has already run.
         */
        private void setSummitParams(MultiFilterDialog.SelectedOption summit, QueryParams params,
                MultiFilterDialog.SelectedOption signType, MultiFilterDialog.SelectedOption domain, MultiFilterDialog.SelectedOption year) {
            if (summit != null) {
                Object summitValue = summit.value;
                if (summitValue != null) {
                    params.setSummitId(summit.index <= 0 ? "" : ((FilterItem) summitValue).getId());
                }
            }
            if (signType != null && signType.value != null) {
                int index = signType.index;
                params.setSignType(index <= 0 ? "" : String.valueOf(ListQueryParam.DEFAULT_VALUES.get(index)));
            }
            applyFilter();
            try {
                AnalyticsTracker.traceSeriesEvent("app_summits_function", "设置筛选", "", "",
                        ((FieldType) domain.value).getName() + "," + (String) year.value + "," + ((FilterItem) summit.value).getName() + ","
                        + (String) signType.value, currentForum.name, "", "");
            } catch (Exception e) {
                Logger.errorThrowable("STWFragment", e);
            }
        }

        /**
         * Adds the all-domains entry, then the interested entry only when logged in, then the
         * level-1 types, and replaces the "fieldType" options. These positions must match the
         * index checks in setDomainAndYearParams.
         */
        public final void setDomainData(List<FieldType> list, MultiFilterDialog dialog) {
            List<FieldType> domains = new ArrayList<>();
            FieldType all = new FieldType();
            all.setName(STWFragment.this.getString(R.string.home_all_domain));
            domains.add(all);
            if (LoginManager.getInstance().getUserIsLogin()) {
                FieldType interested = new FieldType();
                interested.setName(STWFragment.this.getString(R.string.home_my_interested_domain));
                domains.add(interested);
            }
            for (FieldType type : list) {
                if (type.getLevel() == 1) {
                    domains.add(type);
                }
            }
            dialog.updateOptions("fieldType", domains);
        }

        @Override
        public MultiFilterDialog createFilterDialog() {
            MultiFilterDialog dialog = new MultiFilterDialog(STWFragment.this.getContext());
            String domainTitle = STWFragment.this.getString(R.string.home_academic_domain);
            String yearTitle = STWFragment.this.getString(R.string.home_years);
            String summitTitle = STWFragment.this.getString(R.string.home_summit);
            String allYears = STWFragment.this.getString(R.string.home_all_years);
            String allSummits = STWFragment.this.getString(R.string.home_all_summits);
            STWFragment.this.getString(R.string.home_content_tag);
            initFilterGroups(dialog, domainTitle, yearTitle, summitTitle);
            observeFilterData(dialog, allYears, allSummits);
            dialog.setConfirmListener(new MultiFilterDialog.OnConfirmListener() {
                @Override
                public void onConfirm(Map map) {
                    QueryParams params = VideoForum.this.getQueryParams();
                    MultiFilterDialog.SelectedOption domain = (MultiFilterDialog.SelectedOption) map.get("fieldType");
                    MultiFilterDialog.SelectedOption year = (MultiFilterDialog.SelectedOption) map.get("year");
                    MultiFilterDialog.SelectedOption summit = (MultiFilterDialog.SelectedOption) map.get("summit");
                    MultiFilterDialog.SelectedOption signType = (MultiFilterDialog.SelectedOption) map.get("signType");
                    setDomainAndYearParams(params, domain, year);
                    setSummitParams(summit, params, signType, domain, year);
                }
            });
            stwModel.loadVideoDomains();
            stwModel.loadVideoYears();
            stwModel.loadVideoSummits();
            return dialog;
        }

        @Override
        public SortListener createSortListener() {
            return new SortListener() {
                @Override
                public void onLoadFirstPage(QueryParams params) {
                    stwModel.loadVideoList("stwForumVideo", params);
                }

                @Override
                public void onLoadMore(QueryParams params) {
                    stwModel.loadVideoList("stwForumVideo", params);
                }

                @Override
                public void applySort(QueryParams params, SortType type) {
                    // Applies the same paging reset as the activity list; the time key here is the
                    // inherited default rather than "-2".
                    params.setCurrent("1").setSize("10").setOrder("0");
                    if (type == SortType.TIME) {
                        params.setSortBy(VideoForum.this.getTimeSortKey());
                    } else {
                        params.setSortBy(VideoForum.this.getHotSortKey());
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

        @Override
        public SortColumnInfo createColumnInfo() {
            return new SortColumnFactory().create(STWFragment.this.getContext());
        }

        @Override
        public void observeData() {
            ((FooterAdapter) getAdapter()).setDisplayMode(4);
            // The adapter's display mode is set before the observer is attached, so the first
            // emitted page already renders in that mode. getAdapter must return a FooterAdapter
            // here, or the cast throws.
            stwModel.getVideoList().observe(STWFragment.this.getViewLifecycleOwner(), new Observer<AcademicHotspotList>() {
                @Override
                public void onChanged(AcademicHotspotList list) {
                    STWFragment.this.applyPageData(VideoForum.this, list);
                }
            });
        }
    }

}
