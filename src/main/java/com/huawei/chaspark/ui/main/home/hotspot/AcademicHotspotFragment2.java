/*
 * Builds a home-screen page that stacks a banner carousel, a "today" list of featured items and a
 * tabbed ViewPager2 of sub-column pages under one pull-to-refresh layout. The page is driven by
 * AcademicHotspotViewModel: initData and the init helpers subscribe to its LiveData, and the
 * sub-column list it delivers rebuilds the tabs and pager. The page fragment on display is tracked
 * in currentSubColumn and currentSubFragment. Refresh, retry, filter queries and play-state
 * changes are forwarded to that fragment. An EventBus subscription held from onCreate to onDestroy
 * lets outside events reload the sub-column list.
 */
package com.huawei.chaspark.ui.main.home.hotspot;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.SoundColumnStatefulFragment;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.beansecond.SubColumnEntryData;
import com.huawei.chaspark.beansecond.SubColumnNew;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.common.LoadingState;
import com.huawei.chaspark.ui.main.home.challenge.ChallengeFilterController;
import com.huawei.chaspark.ui.main.home.hotspot.subcolumn.ArticleSubColumnFragment;
import com.huawei.chaspark.ui.main.home.hotspot.subcolumn.EssentialSubColumn;
import com.huawei.chaspark.ui.main.home.hotspot.subcolumn.InsightSubColumn;
import com.huawei.chaspark.ui.main.home.hotspot.subcolumn.OtherSubColumn;
import com.huawei.chaspark.ui.main.home.widget.MasterRefreshLayout;
import com.huawei.chaspark.util.ListQueryParam;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.widget.FilterBar;
import com.huawei.chaspark.widget.StatusExceptionView;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.AnalyticsTracker;
import unnamed.ContextUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.LoadingStatus;
import unnamed.Logger;
import androidx.lifecycle.Observer;
import unnamed.PageTimeTracker;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.ColumnPresenter;
import unnamed.SubColumnPagerAdapter;

/**
 * 首页-学术热点
 */
public class AcademicHotspotFragment2 extends SoundColumnStatefulFragment {
    private static final String TAG = AcademicHotspotFragment2.class.getCanonicalName();
    /**
     * Page timer started in onCreate and restarted on each pull-to-refresh; it also receives the
     * column type reported by the view model.
     */
    private PageTimeTracker tracer;

    private MasterRefreshLayout refreshLayout;
    private StatusExceptionView statusView;
    private LinearLayout todayHotspotLayout;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private SubColumnPagerAdapter pagerAdapter;

    /**
     * 筛选面板的领域数据，加载后缓存
     */
    private List filterList;
    /**
     * 保存每个栏目的筛选面板
     */
    private Map<String, ChallengeFilterController> filterPanels = new HashMap<>();

    /* 当前子栏目 */
    private SubColumnNew currentSubColumn;
    private ArticleSubColumnFragment currentSubFragment;
    /**
     * Current sub-column list; it is handed to the pager adapter on every setup, and the tab
     * mediator and page callback index into it by position.
     */
    private List<SubColumnNew> subColumns = new ArrayList<>();
    private AcademicHotspotViewModel viewModel;
    /**
     * Last play state and title, cached so a page shown later can be brought up to date in
     * showSubColumnAt.
     */
    private RecommendActivityList.SoundState soundState = RecommendActivityList.SoundState.INVISIBLE;
    private String soundTitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timer starts before super.onCreate, so the measured time includes the base class's
        // creation work.
        tracer = new PageTimeTracker(requireContext(), "学术热点");
        tracer.start(System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(AcademicHotspotViewModel.class);
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消注册EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPlayStateChange(RecommendActivityList.SoundState state, String title) {
        // Cached even when no page is showing yet, so the next page to become current receives the
        // latest state.
        soundState = state;
        soundTitle = title;
        if (currentSubFragment != null) {
            currentSubFragment.onPlayStateChange(state, title);
        }
    }

    @Subscribe
    public void MainEvent(BusEvent busEvent) {
        Logger.info(TAG, "MainEvent | 收到事件消息, busEvent = " + busEvent);
        int code = busEvent.getCode();
        // Only codes 10001 and 10002 reload the sub-column list; every other event is just logged.
        if (10002 == code || 10001 == code) {
            viewModel.loadSubColumns(getColumnName(), "hotspots_category");
        }
    }

    @Override
    public void initData() {
        // All observers use the view lifecycle, so they stop when the view is destroyed and are
        // not stacked when the view is recreated. The first load is started only after they are
        // attached.
        viewModel.getColumnTypeData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String columnType) {
                tracer.setCategory(columnType);
            }
        });
        viewModel.getLoadingStatus().observe(getViewLifecycleOwner(), new Observer<LoadingStatus>() {
            @Override
            public void onChanged(LoadingStatus loadingStatus) {
                onLoadingStatusChanged(loadingStatus);
            }
        });
        viewModel.getSubColumnData().observe(getViewLifecycleOwner(), new Observer<SubColumnEntryData>() {
            @Override
            public void onChanged(SubColumnEntryData subColumn) {
                onSubColumnsLoaded(subColumn);
            }
        });
        viewModel.loadSubColumns(getColumnName(), "hotspots_category");
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // Pull-to-refresh restarts the page timer and reloads banner, featured items and the
        // current page; load-more is turned off, so only the header refresh is used.
        refreshLayout.setOnRefreshListener(refresh -> onRefreshRequested(refresh));
        refreshLayout.setEnableLoadMore(false);

        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.sub_column_tab_layout);

        refreshLayout.setBannerAreaView(view.findViewById(R.id.carousel));

        initTodayHotspot(view);
        initBannerView(view);
        initTabLayout(view);
        initFilterButton(view);
        initLoadingView(view);
        initStatusView(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_academic_hotspot;
    }

    @Override
    public List getMediaDataList() {
        // Media data for sound playback comes only from the page on display.
        return currentSubFragment.getMediaDataList();
    }

    private void initTodayHotspot(View view) {
        todayHotspotLayout = view.findViewById(R.id.today_hotspot);
        // Each emission of the featured list replaces the rows under the "today" section.
        viewModel.loadFeatured().observe(getViewLifecycleOwner(), this::updateTodayHotspots);
    }

    private void updateTodayHotspots(List<RecommendActivityList> newsItems) {
        // An empty list hides the whole section. Otherwise child 0 is kept and every later row is
        // removed before the new items are added. Example: 4 children become 1, then 3 items give
        // 4 again.
        if (newsItems.size() == 0) {
            todayHotspotLayout.setVisibility(View.GONE);
            return;
        } else {
            todayHotspotLayout.setVisibility(View.VISIBLE);
            if (todayHotspotLayout.getChildCount() > 1) {
                todayHotspotLayout.removeViews(1, todayHotspotLayout.getChildCount() - 1);
            }
           newsItems.forEach(this::addRecommendItem);
        }
    }

    private void initLoadingView(View view) {
        View loadingView = view.findViewById(R.id.loading_view);
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), overallState -> updateLoadingVisibility(loadingView, overallState));
    }

    private void updateLoadingVisibility(View loadingView, Integer overallState) {
        // Only the header part of the combined loading state is checked: while it is REFRESHING
        // the loading overlay shows. Any other state hides it and closes both refresh and
        // load-more indicators.
        if (LoadingState.getHeaderState(overallState) == LoadingState.REFRESHING) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    private void initFilterButton(View view) {
        FilterBar.FilterItem filterButton = view.findViewById(R.id.filter_button);
        filterButton.setOnClickListener(this::onFilterClicked);
    }

    private void initTabLayout(View view) {
        // Existing listeners are cleared first, so calling this again does not stack listeners.
        // Selecting or unselecting a tab sets its custom text view black; reselecting sets it to
        // the light grey font color. Tabs without a custom view are left alone.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (null != tab.getCustomView()) {
                    ((TextView) tab.getCustomView()).setTextColor(getContext().getColor(R.color.black));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (null != tab.getCustomView()) {
                    ((TextView) tab.getCustomView()).setTextColor(getContext().getColor(R.color.black));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (null != tab.getCustomView()) {
                    ((TextView) tab.getCustomView()).setTextColor(getContext().getColor(R.color.normal_light_grey_font_color));
                }
            }
        });
    }

    private void initStatusView(View view) {
        statusView = view.findViewById(R.id.status_exception_view);
        // The status view starts in loading state. Retry reloads the sub-column list with the same
        // column name that getColumnName returns, then refreshes banner, featured items and the
        // current page.
        statusView.showLoading();
        statusView.setReTryListener(new StatusExceptionView.RetryListener() {
            @Override
            public void onRetry() {
                statusView.showLoading();
                viewModel.loadSubColumns("hotspots", "hotspots_category");
                refreshAll();
            }
        });
        viewModel.getRequestState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                // An empty list is swapped for the status view. On failure it shows the error, but
                // only if the status view was already visible; on success the list comes back. In
                // every other case the list stays visible, and a failure only closes the refresh
                // indicator. That includes a page with items, no current page, or a page with no
                // adapter.
                if (currentSubFragment != null) {
                    RecyclerView.Adapter adapter = currentSubFragment.getAdapter();
                    // 列表为空时由状态页代替列表显示
                    if (adapter != null && adapter.getItemCount() <= 0) {
                        if (!success && statusView.getVisibility() == View.VISIBLE) {
                            statusView.showError();
                        }
                        statusView.setVisibility(success ? View.GONE : View.VISIBLE);
                        refreshLayout.setVisibility(!success ? View.GONE : View.VISIBLE);
                        return;
                    }
                }
                statusView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                if (!success) {
                    finishRefreshing();
                }
            }
        });
    }

    private void onRefreshRequested(RefreshLayout refresh) {
        // The timer is restarted before reloading, so it measures this refresh and not the time
        // since creation.
        tracer.restart(System.currentTimeMillis());
        refreshAll();
    }

    private void refreshAll() {
        refreshBannerList();
        viewModel.loadFeatured();
        if (currentSubFragment != null) {
            currentSubFragment.reloadData();
        }
    }

    private void initBannerView(View view) {
        BannerViewPager carousel = view.findViewById(R.id.carousel);
        // The carousel is loaded for this column with the single key in the array.
        initBanner(getColumnName(), new String[]{"hotspotsAcademicHeadlines"}, carousel);
    }

    @Override
    public boolean isPlayEnable() {
        return true;
    }

    @Override
    public String getColumnName() {
        return "hotspots";
    }


    private void setupViewPager() {
        // A new adapter and mediator are built on every call; attach() creates the tabs right
        // away, each with a 32dp-high custom text view, which the padding loop below depends on.
        pagerAdapter = new SubColumnPagerAdapter(this, subColumns);
        viewPager.setAdapter(pagerAdapter);
        // Swiping is turned off, so pages change only through the tabs.
        viewPager.setUserInputEnabled(false);
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                FrameLayout.LayoutParams tabLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        Utils.dpToPxRounded(32.0F));
                TextView tabView = createTabView(subColumns.get(position));
                tabView.setLayoutParams(tabLayoutParams);
                tab.setCustomView(tabView);
            }
        }).attach();

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A position past the end of the list is ignored instead of indexed.
                if (subColumns.size() <= position) {
                    // 避免数组越界问题
                    return;
                }
                SubColumnNew subColumn = subColumns.get(position);
                // Posted to the pager's message queue, so the switch runs after this callback
                // returns and not inside the page change.
                viewPager.post(() -> showSubColumnAt(subColumn, position));
            }
        });
        // 修改tab位置和间距
        ViewGroup tabViewGroup = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabViewGroup.getChildCount(); i++) {
            ViewGroup tabView = (ViewGroup) tabViewGroup.getChildAt(i);
            // 左侧多一点边距
            if (i == 0) {
                tabView.setPadding(getResources().getDimensionPixelSize(R.dimen.app_margin24),
                        tabView.getPaddingTop(),
                        getResources().getDimensionPixelSize(R.dimen.app_margin6),
                        tabView.getPaddingBottom());
            } else if (i == tabViewGroup.getChildCount() - 1) {
                tabView.setPadding(getResources().getDimensionPixelSize(R.dimen.app_margin6),
                        tabView.getPaddingTop(),
                        getResources().getDimensionPixelSize(R.dimen.app_margin24),
                        tabView.getPaddingBottom());
            } else {
                tabView.setPadding(getResources().getDimensionPixelSize(R.dimen.app_margin6),
                        tabView.getPaddingTop(),
                        getResources().getDimensionPixelSize(R.dimen.app_margin6),
                        tabView.getPaddingBottom());
            }
        }
    }

    private TextView createTabView(SubColumnNew subColumn) {
        TextView textView = new TextView(getContext());
        // The title language follows ContextUtils.isChinese. The text color is a state list, so
        // the tab's state picks the shade. The font_size16 dimension serves as horizontal padding,
        // and long titles are cut to one line with an ellipsis.
        String title = ContextUtils.isChinese() ? subColumn.getTitleZh() : subColumn.getTitleEn();
        textView.setText(title);
        textView.setBackgroundResource(R.drawable.sub_column_button_bg);
        textView.setTextColor(getContext().getColorStateList(R.color.sub_column_text_color));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(getResources().getDimensionPixelSize(R.dimen.font_size16), 0,
                getResources().getDimensionPixelSize(R.dimen.font_size16), 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size14));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    private void showSubColumnAt(SubColumnNew subColumn, int position) {
        // 同一子栏目不重复处理
        if (currentSubColumn != null &&
                TextUtils.equals(currentSubColumn.getSubColumnType(), subColumn.getSubColumnType())) {
            return;
        }
        Fragment fragmentToShow = findPageFragment(position);
        boolean isInitialPage = false;
        // With no current sub-column this is the first page after a pager rebuild. That page is
        // only marked active; the item count and play-state steps below are skipped.
        if (currentSubColumn == null) {
            isInitialPage = true;
        }
        // Only one page is active at a time: the old one is turned off before the new one is
        // turned on.
        if (currentSubFragment != null) {
            currentSubFragment.setActive(false);
        }
        currentSubFragment = (ArticleSubColumnFragment) fragmentToShow;
        currentSubColumn = subColumn;
        currentSubFragment.setActive(true);

        if (isInitialPage) {
            return;
        }
        // For later switches, the new page's item count is handed to the view model and the cached
        // play state is replayed. Example: moving from tab 0 to tab 1 with a different type
        // deactivates page 0, activates page 1, sets the count and forwards soundState.
        int count = currentSubFragment.getItemCount();
        viewModel.setCount(count);

        currentSubFragment.onPlayStateChange(soundState, soundTitle);
    }

    private Fragment findPageFragment(int position) {
        // The tag is "f" plus the adapter's item id for that position. If the child fragment
        // manager has no fragment with that tag, a fragment is made by the adapter; this method
        // does not add it to the manager.
        String tag = "f" + pagerAdapter.getItemId(position);
        // 查找已存在的Fragment，如果查找不到使用新创建的
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = pagerAdapter.createFragment(position);
        }
        return fragment;
    }

    private static boolean isBriefingsColumn(SubColumnNew subColumn) {
        return TextUtils.equals(subColumn.getSubColumnType(), "briefings");
    }

    private void onSubColumnsLoaded(SubColumnEntryData subColumnList) {
        if (subColumnList.getList() != null) {
            // The briefings sub-column is removed from the received list unless the login manager
            // reports a W3 account.
            if (!LoginManager.getInstance().isW3Account()) {
                subColumnList.getList().removeIf(subColumnNew -> isBriefingsColumn(subColumnNew));
            }
            // An equal list leaves the pager and the current page as they are. A changed list
            // replaces the contents and clears the current page, so the next selection counts as
            // the initial page, then the pager is rebuilt.
            if (!Objects.equals(subColumns, subColumnList.getList())) {
                subColumns.clear();
                subColumns.addAll(subColumnList.getList());
                currentSubColumn = null;
                currentSubFragment = null;
                setupViewPager();
            }
        }
    }

    private void onLoadingStatusChanged(LoadingStatus status) {
        // Loading only logs, and Completed shows content. Any other status shows the no-network
        // view only when there is nothing to display: no current page, or a page whose adapter has
        // zero items. A page without an adapter changes nothing.
        if (status instanceof LoadingStatus.Loading) {
            Logger.debug(TAG, "LoadingStatus.Loading");
        } else if (status instanceof LoadingStatus.Completed) {
            statusView.showContent();
        } else {
            if (currentSubFragment != null) {
                RecyclerView.Adapter adapter = currentSubFragment.getAdapter();
                if (adapter != null && adapter.getItemCount() <= 0) {
                    statusView.showNoNetwork();
                }
            } else {
                statusView.showNoNetwork();
            }
        }
    }

    private void onFilterClicked(View v) {
        // Without a current sub-column there is no panel to act on. Otherwise the panel for its
        // Chinese title is reused or created and stored, and dismissDialog is called on it.
        SubColumnNew subColumn = this.currentSubColumn;
        if (subColumn == null) {
            return;
        }
        if (filterPanels.containsKey(subColumn.getTitleZh())) {
            filterPanels.get(subColumn.getTitleZh()).dismissDialog();
        } else {
            ChallengeFilterController controller = createFilterPanel(subColumn);
            filterPanels.put(subColumn.getTitleZh(), controller);
            controller.dismissDialog();
        }
    }

    private ChallengeFilterController createFilterPanel(SubColumnNew subColumn) {
        // Every panel gets the domain and series filters; the uncover filter is added only for the
        // briefings type. Query results come back through onFilterQuery.
        ChallengeFilterController controller = new ChallengeFilterController(getContext(), this::onFilterQuery);
        controller.addDomainFilter();
        if (TextUtils.equals(subColumn.getSubColumnType(), "briefings")) {
            controller.enableUncoverFilter();
        }
        controller.enableSeriesFilter();
        // Only while the cache is empty, domain options are requested and bound to this fragment's
        // own lifecycle. The first result fills the cache and this panel; later panels read the
        // cache directly.
        if (filterList == null) {
            viewModel.loadHotspots().observe(this, l -> onFilterDataLoaded(controller, (List) l));
        } else {
            controller.setDomainOptions(filterList);
        }
        return controller;
    }

    private void onFilterDataLoaded(ChallengeFilterController controller, List data) {
        this.filterList = data;
        controller.setDomainOptions(data);
    }

    private void onFilterQuery(ListQueryParam param) {
        // The analytics event carries the query parameters joined by Utils.joinParams; then the
        // current page reloads with those parameters.
        AnalyticsTracker.traceFunctionEvent("app_hot_function", "筛选", 0, "", Utils.joinParams(param.toQueryMap()), "难题库");

        currentSubFragment.reloadWithParam(param);
    }

    public void finishRefreshing() {
        RefreshState state = refreshLayout.getState();
        // A running refresh is closed after a 500 ms delay, and a running load-more is closed at
        // once. Any other state is left as it is.
        if (state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(500);
        } else if (state == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    private void addRecommendItem(RecommendActivityList newsItem) {
        LinearLayout.LayoutParams eventParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Every row gets an app_margin16 bottom margin. Items without a custom title add no row.
        eventParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.app_margin16));
        if (newsItem.getCustomTitle() == null) {
            return;
        }
        View newsLayout = createCustomTitleView(newsItem.getCustomTitle().getDesc());
        newsLayout.setOnClickListener(v -> onRecommendClicked(newsItem, v));
        todayHotspotLayout.addView(newsLayout, eventParams);
    }

    private void onRecommendClicked(RecommendActivityList newsItem, View v) {
        // The click opens the item's detail URL, passing an empty string as the second argument.
        gotoDetail(newsItem.getDetailUrl(), "");
    }

    /**
     * Three fixed sub-columns, each with a title string resource, a presenter class and a column
     * type string; getAll returns them as TREND, INSIGHT, ESSENTIAL in a new array on each call.
     */
    public enum SubColumn {
        TREND(R.string.academic_hotspot_sub_column_trend, OtherSubColumn.class, "hotspots"),
        INSIGHT(R.string.academic_hotspot_sub_column_insight, InsightSubColumn.class,
                "common"),
        ESSENTIAL(R.string.academic_hotspot_sub_column_essentials, EssentialSubColumn.class, "stwBriefingMinutes");

        private int titleResId;
        private Class<? extends ColumnPresenter> subColumnClazz;
        public String columnType;

        <T extends ColumnPresenter> SubColumn(int titleResId, Class<T> subColumnClazz, String columnType) {
            this.titleResId = titleResId;
            this.subColumnClazz = subColumnClazz;
            this.columnType = columnType;
        }

        public static SubColumn[] getAll() {
            return new SubColumn[]{TREND, INSIGHT, ESSENTIAL};
        }
    }

    private View createCustomTitleView(String title) {
        // The LinearLayout keeps its default horizontal orientation, so the 8dp bullet glyph sits
        // left of the title. It is centered, with an app_margin8 gap after it. The title has zero
        // width and weight 1, so it takes the rest of the row on one ellipsized line.
        ViewGroup layout = new LinearLayout(getContext());

        TextView preTitle = new TextView(getContext());
        preTitle.setTextColor(Color.BLACK);
        preTitle.setText("￭");
        preTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        LinearLayout.LayoutParams preTitleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        preTitleLp.gravity = Gravity.CENTER;
        preTitleLp.setMargins(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.app_margin8), 0);

        layout.addView(preTitle, preTitleLp);

        TextView mainTitle = new TextView(getContext());
        mainTitle.setTextColor(Color.BLACK);
        mainTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.font_size16));
        mainTitle.setEllipsize(TextUtils.TruncateAt.END);
        mainTitle.setSingleLine();
        mainTitle.setText(title);
        layout.addView(mainTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        return layout;
    }
}
