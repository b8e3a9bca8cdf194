/*
 * Builds the conference column screen: a banner carousel, a paged 4×2 grid of popular meetings,
 * and a tab strip of sub-columns backed by a ViewPager2, plus a filter button. initView finds the
 * views and wires the listeners; initData subscribes to the view model's LiveData and requests the
 * sub-column list, whose arrival rebuilds the tabs. Selecting a page sets currentCategory, which
 * keys the cached filter panels and is passed to the list reload and filter calls. Pull-to-refresh
 * and the retry button both go through reloadContent, and a page-time tracker records the enter
 * and refresh times.
 */
package com.huawei.chaspark.ui.main.home.meeting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseFragment;
import com.huawei.chaspark.beansecond.RegionList;
import com.huawei.chaspark.beansecond.SeriesList;
import com.huawei.chaspark.beansecond.SubColumnEntryData;
import com.huawei.chaspark.beansecond.SubColumnNew;
import com.huawei.chaspark.ui.common.LoadingState;
import com.huawei.chaspark.ui.main.home.challenge.NavigatorItemView;
import com.huawei.chaspark.ui.main.home.challenge.ChallengeFilterController;
import com.huawei.chaspark.ui.main.home.meeting.bean.MeetingBriefData;
import com.huawei.chaspark.util.ListQueryParam;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.widget.FilterBar;
import com.huawei.chaspark.widget.StatusExceptionView;
import com.huawei.chaspark.widget.basewidget.LoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsTracker;
import com.bumptech.glide.RequestBuilder;
import unnamed.Logger;
import unnamed.LoadingStatus;
import unnamed.MapUtils;
import unnamed.MeetingViewModel;
import androidx.lifecycle.Observer;
import unnamed.PageTimeTracker;
import unnamed.ContextUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.RefreshStateHelper;
import unnamed.SubColumnPagerAdapter;

/**
 * 学术会议目录
 *
 */
public class MeetingColumnFragment extends BaseFragment {
    private static final String TAG = "MeetingColumnFragment";

    /**
     * Lookup from a sub-column's type to the category string kept in currentCategory; a type with
     * no entry yields null, which then becomes the current category.
     */
    public static final Map<String, String> typeNames =
        MapUtils.mapOf("allActivity", "stwForumActivity", "eventReview", "stwForumVideo");

    public SmartRefreshLayout refreshLayout;

    public LoadingView loadingView;

    public TabLayout tabLayout;

    public ViewPager2 viewPager;

    public ViewPager2 popularPager;

    public MeetingViewModel viewModel;

    /**
     * One filter panel per category, created on the first filter click in that category and reused
     * afterwards; a null category is also a valid HashMap key here.
     */
    public Map<String, ChallengeFilterController> panelCache = new HashMap<>();

    public String currentCategory;

    public List<SubColumnNew> subColumns = new ArrayList<>();

    /**
     * Domain options from the first domain-list load, kept so later panels can be filled without
     * observing again.
     */
    public List cachedList;

    public StatusExceptionView statusView;

    public PageTimeTracker tracker;

    public final ArrayList itemList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The tracker is created and stamped before super.onCreate, so the enter time is taken as
        // early as possible. The view model is scoped to this fragment, so it survives view
        // recreation.
        tracker = new PageTimeTracker(requireContext(), "学术会议");
        tracker.markEnterTime(System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(MeetingViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_meeting;
    }

    @Override
    public void initData() {
        // Pulling down marks the refresh time and reloads the banner, popular meetings and current
        // list; load-more is disabled just below, so only refresh can trigger here.
        refreshLayout.setOnRefreshListener(s -> MeetingColumnFragment.this.onRefresh(s));

        // 关闭上拉加载
        refreshLayout.setEnableLoadMore(false);
        // Header state drives both the centre loading view and the end of the pull-to-refresh
        // gesture.
        viewModel.getHeaderLoadingState().observe(getViewLifecycleOwner(),
            loadState -> MeetingColumnFragment.this.onHeaderStateChanged(loadState));
        viewModel.getColumnTitle().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String category) {
                tracker.setColumnTitle(category);
            }
        });
        viewModel.getLoadingStatus().observe(getViewLifecycleOwner(),
            status -> MeetingColumnFragment.this.onLoadingStatusChanged(status));
        viewModel.getSubColumnEntry().observe(getViewLifecycleOwner(),
            entryData -> MeetingColumnFragment.this.onSubColumnsLoaded(entryData));
        // First request for the sub-column list; its result arrives through getSubColumnEntry and
        // builds the tabs.
        viewModel.loadSubColumns("stw", "conferences_category");
    }

    @Override
    public void initView(View parent) {
        refreshLayout = parent.findViewById(R.id.refresh_layout);
        loadingView = parent.findViewById(R.id.loading_view);
        tabLayout = parent.findViewById(R.id.sub_column_tab_layout);
        viewPager = parent.findViewById(R.id.view_pager);
        this.initCarousel(parent);
        this.initPopularList(parent);
        this.initFilterButton(parent);
        this.initStatusView(parent);
        this.initTabListeners();
    }

    public final void onRefresh(@NonNull RefreshLayout refreshLayout) {
        tracker.markRefreshTime(System.currentTimeMillis());
        this.reloadContent();
    }

    private void reloadContent() {
        this.refreshBannerList();
        if (this.viewModel != null) {
            viewModel.fetchPopularMeetings();
            viewModel.reloadList(currentCategory);
        }
    }

    public final void onHeaderStateChanged(Integer loadState) {
        // While refreshing, only the loading view is shown; any other state hides it and finishes
        // both refresh and load-more so the refresh header does not stay open.
        if (LoadingState.getHeaderState(loadState) == LoadingState.REFRESHING) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    public final void onLoadingStatusChanged(LoadingStatus status) {
        if (status instanceof LoadingStatus.Loading) {
            Logger.info(TAG, "LoadingStatus.Loading");
        } else if (status instanceof LoadingStatus.Loaded) {
            this.statusView.showContent();
        } else if (subColumns.isEmpty()) {
            this.statusView.showEmptyState();
        }
    }

    private void initStatusView(View parent) {
        statusView = parent.findViewById(R.id.status_exception_view);
        // The status view starts in its loading state until a Loaded status or a visibility change
        // replaces it.
        statusView.showLoading();

        statusView.setReTryListener(new StatusExceptionView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry repeats the whole startup load: banner, popular meetings and list through
                // reloadContent, then the sub-column request that rebuilds the tabs.
                statusView.showLoading();
                MeetingColumnFragment.this.reloadContent();
                viewModel.loadSubColumns("stw", "conferences_category");
            }
        });

        // Observed with the fragment as owner rather than the view lifecycle. When content becomes
        // hidden while the status view is showing, the status view switches to content first; the
        // refresh layout then follows the flag and its refresh state is finished.
        viewModel.getContentVisibility().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean state) {
                if (!state && statusView.getVisibility() == View.VISIBLE) {
                    statusView.showContent();
                }
                refreshLayout.setVisibility(state ? View.VISIBLE : View.GONE);
                new RefreshStateHelper().finish(refreshLayout);
            }
        });
    }

    private void onSubColumnsLoaded(SubColumnEntryData entryData) {
        // Each load replaces the list; a null list from the entry is treated as empty and still
        // rebuilds the tabs, giving zero tabs.
        subColumns.clear();
        if (entryData.getList() != null) {
            subColumns.addAll(entryData.getList());
        }
        setupTabs();
    }

    public final void setupTabs() {
        // A new adapter is built on every call, so the pages always match the current subColumns
        // contents.
        SubColumnPagerAdapter adapter = new SubColumnPagerAdapter(this, subColumns);
        viewPager.setAdapter(adapter);
        // Attaching the mediator creates one tab per adapter page and calls onConfigureTab for
        // each, giving every tab a custom 32dp-high text view for the sub-column at that position.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager,
            new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        Utils.dpToPxRounded(32));
                SubColumnNew item = subColumns.get(position);
                View tabView = createTabView(item);
                tabView.setLayoutParams(params);
                tab.setCustomView(tabView);
            }
        });
        tabLayoutMediator.attach();
        // no tabs to pad when no sub columns were loaded
        if (tabLayout.getTabCount() == 0) {
            // With no tabs the strip has no child views, so the padding steps below would fail on
            // a null child.
            return;
        }
        // The TabLayout's first child is the strip that holds the tab views. The first tab gets
        // extra left padding and the last tab extra right padding, so the scrolling row is inset
        // at both ends; with a single tab both paddings land on the same view.
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        ViewGroup tabView = (ViewGroup) tabStrip.getChildAt(0);
        tabView.setPadding(getResources().getDimensionPixelSize(R.dimen.app_margin24),
            tabView.getPaddingTop(), tabView.getPaddingRight(), tabView.getPaddingBottom());

        tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        tabView = (ViewGroup) tabStrip.getChildAt(tabLayout.getTabCount() - 1);
        tabView.setPadding(tabView.getPaddingLeft(), tabView.getPaddingTop(),
            getResources().getDimensionPixelSize(R.dimen.app_margin24), tabView.getPaddingBottom());
    }

    private TextView createTabView(SubColumnNew columnNew) {
        TextView textView = new TextView(getContext());
        // The title language follows the current locale check: the Chinese title when it reports
        // Chinese, otherwise the English one.
        textView.setText(
            ContextUtils.isChinese() ? columnNew.getTitleZh() : columnNew.getTitleEn());
        textView.setBackgroundResource(R.drawable.sub_column_button_bg);
        textView.setTextColor(getContext().getColorStateList(R.color.sub_column_text_color));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(getResources().getDimensionPixelSize(R.dimen.font_size16), 0,
            getResources().getDimensionPixelSize(R.dimen.font_size16), 0);
        // The size is given in raw pixels from a dimension resource, so it does not scale a second
        // time as sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            getResources().getDimensionPixelSize(R.dimen.font_size14));
        // One line with an end ellipsis keeps long titles inside the fixed-height tab.
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    private void initCarousel(View parent) {
        BannerViewPager carousel = parent.findViewById(R.id.carousel);
        this.initBanner("stw", new String[] {"stwActivity"}, carousel);
    }

    public final void initPopularList(View parent) {
        this.popularPager = parent.findViewById(R.id.popular_meeting_list);
        // The returned LiveData is observed here; later calls from reloadContent refetch without
        // adding observers, and each emission rebuilds the grid adapter.
        viewModel.fetchPopularMeetings().observe(getViewLifecycleOwner(),
            beans -> showPopularMeetings(parent, beans));
    }

    /**
     * 初始化筛选按钮
     */
    public void initFilterButton(View parent) {
        FilterBar.FilterItem button = parent.findViewById(R.id.filter_button);
        button.setOnClickListener(view -> onFilterClicked(view));
    }

    public final void onFilterClicked(View v) {
        // The panel for the current category is built and cached on the first click; later clicks
        // in that category reuse the cached controller.
        if (this.panelCache.containsKey(currentCategory)) {
            this.panelCache.get(currentCategory).dismissDialog();
        } else {
            ChallengeFilterController controller = createFilterPanel();
            this.panelCache.put(currentCategory, controller);
            controller.dismissDialog();
        }
    }

    private ChallengeFilterController createFilterPanel() {
        // Filter changes from this panel call onQueryParamChanged, which applies them to whatever
        // category is current at that moment.
        ChallengeFilterController controller =
            new ChallengeFilterController(getContext(),
                param -> MeetingColumnFragment.this.onQueryParamChanged(param));

        // The video category gets the same filters except the activity-state filter.
        if ("stwForumVideo".equals(this.currentCategory)) {
            controller.addDomainFilter().enablePublishTimeFilter().addRegionFilter()
                .addSeriesFilter();
        } else {
            controller.addDomainFilter().enablePublishTimeFilter().addRegionFilter()
                .addActivityStateFilter().addSeriesFilter();
        }

        // 处理领域筛选
        if (cachedList == null) {
            // Only the first panel observes the domain list; the callback caches the result so
            // panels created later take it straight from cachedList.
            viewModel.getDomainList().observe(this,
                beans -> MeetingColumnFragment.this.onMeetingListLoaded(controller, beans));
        } else {
            controller.setDomainOptions(cachedList);
        }

        // 处理系列筛选
        viewModel.getSeriesList()
            .observe(this, beans -> controller.setSeriesOptions(beans));

        // 处理地域筛选
        viewModel.getRegionList()
            .observe(this, beans -> controller.setRegionOptions(beans));

        return controller;
    }

    public final void initTabListeners() {
        // 重置tabLayout所有监听器
        tabLayout.clearOnTabSelectedListeners();

        // 设置tab页切换监听器
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 切换到新tab时，更新文字颜色为黑色
                if (tab.getCustomView() != null) {
                    TextView titleView = (TextView) tab.getCustomView();
                    titleView.setTextColor(getContext().getColor(R.color.black));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 从之前的tab页面切到当前页面
                if (tab.getCustomView() != null) {
                    TextView titleView = (TextView) tab.getCustomView();
                    titleView.setTextColor(getContext().getColor(R.color.black));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the tab that is already selected turns its title to the light grey
                // colour.
                if (tab.getCustomView() != null) {
                    TextView titleView = (TextView) tab.getCustomView();
                    titleView.setTextColor(
                        getContext().getColor(R.color.normal_light_grey_font_color));
                }
            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The position indexes subColumns, the same list the pager adapter was built from,
                // so page and column stay aligned.
                SubColumnNew column = subColumns.get(position);
                // The new category is used by the next filter click, filter change and refresh.
                currentCategory = typeNames.get(column.getSubColumnType());
            }
        });
    }

    public final void onQueryParamChanged(@NonNull ListQueryParam param) {
        // An analytics event carrying the joined query parameters is logged before the filter is
        // applied.
        AnalyticsTracker.traceFunctionEvent("app_hot_function", "筛选", 0,
            "", Utils.joinParams(param.toQueryMap()), "难题库");
        if (this.viewModel != null) {
            this.viewModel.applyFilter(currentCategory, param);
        }
    }

    public final void onMeetingListLoaded(@NonNull ChallengeFilterController controller,
        @NonNull List selection) {
        // Cached so panels created later skip the domain-list observation.
        this.cachedList = selection;
        controller.setDomainOptions(selection);
    }

    public final void showPopularMeetings(@NonNull View parent, @NonNull List<MeetingBriefData> list) {
        // An empty list hides the whole popular-meeting area, though an adapter with zero pages is
        // still set.
        if (list.isEmpty()) {
            parent.findViewById(R.id.popular_meeting_area).setVisibility(View.GONE);
        } else {
            parent.findViewById(R.id.popular_meeting_area).setVisibility(View.VISIBLE);
        }
        MeetingAdapter adapter = new MeetingAdapter(list);
        this.popularPager.setAdapter(adapter);

        IndicatorView indicator = parent.findViewById(R.id.indicator_view);
        // The grid shows 8 meetings per page, so 8 or fewer fit on one page and the indicator is
        // hidden; 9 or more give two or more pages and an indicator bound to the pager.
        if (list.size() <= 8) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            indicator.setSliderWidth(Utils.dpToPxRounded(6),
                Utils.dpToPxRounded(12)).setupWithViewPager(this.popularPager);
        }
    }

    /**
     * Pages a meeting list into grid pages, each page being one adapter item of up to ITEM_COUNT
     * meetings.
     */
    public class MeetingAdapter extends RecyclerView.Adapter<MeetingPageHolder> {
        private static final int ITEM_COUNT = 8;

        public List<MeetingBriefData> items;

        public MeetingAdapter(List<MeetingBriefData> items) {
            this.items = items;
        }

        public void bindPage(MeetingPageHolder holder, int pageIndex) {
            // Page n covers items n*8 up to (n+1)*8, clamped to the list size. With 19 items, page
            // 2 gives start 16 and end 24, clamped to 19, so three meetings are shown.
            int start = pageIndex * ITEM_COUNT;
            int end = (pageIndex + 1) * ITEM_COUNT;
            if (end >= items.size()) {
                end = items.size();
            }
            holder.bindItems(items.subList(start, end));
        }

        @NonNull
        @Override
        public MeetingPageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final Context context = parent.getContext();

            // Every page is a fixed grid of 4 columns by 2 rows holding exactly ITEM_COUNT item
            // views, made once per holder and refilled on bind.
            GridLayout layout = new GridLayout(parent.getContext());
            layout.setOrientation(GridLayout.HORIZONTAL);
            layout.setColumnCount(4);
            layout.setRowCount(2);

            for (int i = 0; i < ITEM_COUNT; ++i) {
                NavigatorItemView item = new NavigatorItemView(context);
                item.getTitleView().setLines(1);
                item.setIconRadius(1);

                // A column weight of 1 lets the four items in a row share the width evenly.
                GridLayout.LayoutParams params =
                    new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                        GridLayout.spec(GridLayout.UNDEFINED, 1f));
                int pad = Utils.dpToPxRounded(12);
                int padv = Utils.dpToPxRounded(3);
                params.setMargins(pad, padv, pad, padv);

                layout.addView(item, params);
            }
            // The pages are set to match the pager in both dimensions, since ViewPager2 requires
            // full-size pages.
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layout.setLayoutParams(params);
            return new MeetingPageHolder(layout);
        }

        @Override
        public void onBindViewHolder(@NonNull MeetingPageHolder holder, int position) {
            this.bindPage(holder, position);
        }

        @Override
        public int getItemCount() {
            // The page count is the list size divided by 8, rounded up: 19 items give 2 full pages
            // plus 1 for the remaining 3, so 3 pages; 16 items give exactly 2.
            int countPerPage = Math.floorDiv(items.size(), ITEM_COUNT);
            int rest = items.size() % ITEM_COUNT;
            return countPerPage + (rest > 0 ? 1 : 0);
        }
    }

    public static class MeetingPageHolder extends RecyclerView.ViewHolder {
        public MeetingPageHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindItems(List<MeetingBriefData> items) {
            // Holders are reused across pages, so slots past the end of a short page are cleared
            // of title, icon and click listener rather than keeping an earlier page's meetings.
            GridLayout layout = (GridLayout) itemView;
            int count = layout.getChildCount();
            for (int i = 0; i < count; ++i) {
                NavigatorItemView item = (NavigatorItemView) layout.getChildAt(i);
                if (i >= items.size()) {
                    item.setTitle("");
                    item.setIconDrawable(null);
                    item.setOnClickListener(null);
                } else {
                    MeetingBriefData data = items.get(i);
                    // A cover URL is loaded with the default avatar as both placeholder and error
                    // image; an empty URL sets the default avatar directly.
                    if (!TextUtils.isEmpty(data.getCoverUrl())) {
                        ((RequestBuilder) ((RequestBuilder) Glide.with(
                            layout.getContext()).load(data.getCoverUrl())
                            .placeholder(R.drawable.ic_default_avatar))
                            .error(R.drawable.ic_default_avatar)).into(item.getIconView());
                    } else {
                        item.setIconResource(R.drawable.ic_default_avatar);
                    }
                    item.setTitle(data.getName().getDesc());
                    // The listener captures this slot's meeting, so a tap opens that meeting's
                    // link.
                    item.setOnClickListener(view -> MeetingPageHolder.onItemClick(data, item, view));
                }
            }
        }

        public static void onItemClick(MeetingBriefData data, NavigatorItemView view, View item) {
            // A meeting without a link does nothing when tapped; otherwise its link opens in the
            // in-app web view.
            if (!TextUtils.isEmpty(data.getLink())) {
                Utils.openH5WebView(view.getContext(), data.getLink(), "", 0);
            }
        }
    }
}
