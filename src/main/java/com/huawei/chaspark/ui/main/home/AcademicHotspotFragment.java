/*
 * Shows the hotspots column as a banner, a hot list of at most three entries, and a paged,
 * sortable and filterable activity list, or the guest view when a guest lacks permission for the
 * column. onCreate builds the view model, and initView then wires views, the paging controller and
 * listeners. initData subscribes to the view model's LiveData and starts the banner, hot-list and
 * first-page requests; the results come back through the observers into the adapters. Sort
 * changes, filter confirmations, pull-to-refresh and load-more all go through pagingHelper, which
 * calls back into the SortListener to fill query params and request pages. Playback state from the
 * base class is copied into the list items as they load and updated when playback changes.
 */
package com.huawei.chaspark.ui.main.home;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.base.SoundColumnStatefulFragment;
import com.huawei.chaspark.bean.AcademicHotspot;
import com.huawei.chaspark.bean.AcademicHotspotList;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.manager.AudioManager;
import com.huawei.chaspark.ui.main.home.subpage.SortType;
import com.huawei.chaspark.util.ListQueryParam;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.FilterBar;
import com.huawei.chaspark.widget.MultiFilterDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.huawei.chaspark.ui.main.home.hotspot.AcademicHotspotViewModel;
import unnamed.ActivityListAdapter;
import unnamed.AnalyticsTracker;
import io.reactivex.rxjava3.functions.Consumer;
import unnamed.DataChangeOptions;
import unnamed.DateUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.FooterAdapter;
import unnamed.HotspotListAdapter;
import unnamed.ImageViewUtils;
import unnamed.ItemListUpdater;
import unnamed.Logger;
import androidx.lifecycle.Observer;
import unnamed.QueryParams;
import unnamed.RecommendLinkManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import unnamed.SortColumnInfo;
import unnamed.SortListener;
import unnamed.SortPageController;
import unnamed.ToastUtils;

public class AcademicHotspotFragment extends SoundColumnStatefulFragment {
    private static final String TAG = "AcademicHotspotFragment";

    public SmartRefreshLayout refreshLayout;
    public RecyclerView activityRecycler;
    public BannerViewPager bannerPager;
    public RecyclerView hotListView;
    public NestedScrollView scrollView;
    public AppCompatTextView tagsView;
    public AppCompatTextView emptyView;
    public FilterBar filterBar;
    /**
     * Built lazily on the first filter tap; MainEvent treats a non-null value as "filter state
     * exists and must be reset".
     */
    public MultiFilterDialog filterDialog;

    public AcademicHotspotViewModel viewModel;
    /**
     * Stays null until initData takes the content branch; refreshLoginView uses that null to
     * decide whether the content was ever set up.
     */
    public HotspotListAdapter hotListAdapter;
    /**
     * Owns the activity list's sort, paging and adapter; the fragment asks it whether pages are
     * loaded or more remain.
     */
    public SortPageController pagingHelper = new SortPageController();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_academichotspot;
    }

    @Override
    public void initView(View view) {
        // Must run before setupPagingHelper, because pagingHelper.init needs activityRecycler to
        // be assigned.
        initRecyclerViews(view);
        setupPagingHelper();
        bannerPager = view.findViewById(R.id.banner_view);
        ImageViewUtils.resizeBanner(bannerPager);
        filterBar = view.findViewById(R.id.filter_bar);
        filterBar.setOnFilterActionListener(new FilterBar.FilterActionListener() {
            @Override
            public void onPopularitySelected() {
                // applySort later maps TIME to sortBy "1" and any other sort to "0"; the analytics
                // position sent here is "1" for popularity and "0" for time.
                pagingHelper.selectPopularity();
                AnalyticsTracker.traceFunctionEventWithPosition("app_hot_function", "\u70ed\u70b9\u5217\u8868\u987a\u5e8f", "1", "", "");
            }

            @Override
            public void onTimeSelected() {
                pagingHelper.selectTime();
                AnalyticsTracker.traceFunctionEventWithPosition("app_hot_function", "\u70ed\u70b9\u5217\u8868\u987a\u5e8f", "0", "", "");
            }

            @Override
            public void onDynamicSelected() {
            }

            @Override
            public void onFilterClick() {
                showFilterDialog();
            }
        });
        // Assigned before initListeners, which dereferences refreshLayout.
        refreshLayout = view.findViewById(R.id.refresh_layout);
        initListeners();
        // Each banner list delivered by the view model is bound to the pager under the
        // hotspotsFeaturedBig position.
        viewModel.getBannerList().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object value) {
                onBannerList((List) value);
            }

            public void onBannerList(List banners) {
                initBanner(getBannerPager(), "hotspotsFeaturedBig", banners, "app_hot_function");
            }
        });
    }

    public final void initRecyclerViews(View root) {
        activityRecycler = root.findViewById(R.id.recycler_activity);
        // Recomputes the empty view each time an adapter is set or swapped on the activity list,
        // not only after a page response arrives.
        activityRecycler.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
                super.onAdapterChanged(oldAdapter, newAdapter);
                updateUiOnDataChanged(newAdapter, getEmptyView(), null, pagingHelper.isCurrentLoaded(),
                        new DataChangeOptions());
            }
        });
        hotListView = root.findViewById(R.id.recycler_hotlist);
        tagsView = root.findViewById(R.id.tv_hottags);
        emptyView = root.findViewById(R.id.empty_view);
        scrollView = root.findViewById(R.id.nested_scroll);
        hotListView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public final void setupPagingHelper() {
        // Each adapter the controller creates starts empty and reports clicks back to this
        // fragment under the app_hot_function event.
        pagingHelper.init(activityRecycler, new SortColumnInfo() {
            @Override
            public String getColumnType() {
                return null;
            }

            @Override
            public ItemListUpdater createAdapter() {
                return new ActivityListAdapter(new ArrayList(), true, -1, getContext(),
                        "app_hot_function", AcademicHotspotFragment.this);
            }
        }, new SortListener() {
            @Override
            public void applySort(QueryParams param, SortType sort) {
                // Every query starts at page "1", size "10", order "0"; for example SortType.TIME
                // yields sortBy "1" and popularity yields "0".
                param.setCurrent("1").setSize("10").setOrder("0").setSortBy(sort == SortType.TIME ? "1" : "0");
            }

            @Override
            public void onLoadFirstPage(QueryParams param) {
                // First page and later pages use the same request; they differ only in the params
                // pagingHelper passes.
                viewModel.requestHotspotList("hotspots", param);
            }

            @Override
            public void onLoadMore(QueryParams param) {
                viewModel.requestHotspotList("hotspots", param);
            }
        });
    }

    @Override
    public void initData() {
        // A guest without permission for the hotspots column gets the guest view and a login-entry
        // exposure event; anyone else gets the content.
        if (LoginManager.getInstance().getLoginState() == LoginManager.LoginState.GUEST
                && !LoginManager.getInstance().getColumnPermissions("hotspots")) {
            showGuestView();
            AnalyticsTracker.traceCommonFunctionEvent("page_view", "app\u767b\u5f55\u5165\u53e3\u66dd\u5149", SharedPreferencesUtils.getString("shence_pagename", ""));
        } else {
            showContentView();
            hotListAdapter = new HotspotListAdapter(getContext(), new HotspotListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(AcademicHotspot hotspot, int position) {
                    String url;
                    // Owner type 2 opens the entry's thesis link directly; other entries open a
                    // link built from column type and content id.
                    if (hotspot.getOwnerType() == 2) {
                        url = hotspot.getThesisLink();
                    } else {
                        url = RecommendLinkManager.getInstance().buildLinkWithSub(
                                hotspot.getColumnType(), hotspot.getContentId(), "");
                    }
                    gotoDetailByUrl(true, url, hotspot.getTitle());
                    // The tracked link is always the built one, even when the click opened the
                    // thesis link.
                    AnalyticsTracker.traceFunctionEventWithPosition("app_hot_function",
                            "\u70ed\u70b9\u699c",
                            position + "",
                            RecommendLinkManager.getInstance().buildLinkWithSub(
                                    hotspot.getColumnType(), hotspot.getContentId(), ""),
                            hotspot.getTitle());
                }
            });
            hotListView.setAdapter(hotListAdapter);
            // Observers are registered before the requests go out, so each response reaches its
            // list.
            observeTags();
            observeHotspotList();
            viewModel.requestBanner("hotspots", "hotspotsFeaturedBig");
            viewModel.requestHotList();
            pagingHelper.selectCurrent();
        }
    }

    public final void observeTags() {
        viewModel.getHotList().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object value) {
                onFilterItems((List<AcademicHotspot>) value);
            }

            public void onFilterItems(List<AcademicHotspot> hotspots) {
                // Null or empty results hide both the tags header and the hot list.
                if (hotspots != null && hotspots.size() > 0) {
                    getTagsView().setVisibility(View.VISIBLE);
                    getHotListView().setVisibility(View.VISIBLE);
                    java.util.List<AcademicHotspot> topItems;
                    // Only the first three entries are shown: 5 entries give a subList view of
                    // items 0 to 2, while 2 entries are shown as they are.
                    if (hotspots.size() > 3) {
                        topItems = hotspots.subList(0, 3);
                    } else {
                        topItems = hotspots;
                    }
                    getHotListAdapter().setItems(topItems);
                } else {
                    getTagsView().setVisibility(View.GONE);
                    getHotListView().setVisibility(View.GONE);
                }
            }
        });
    }

    public final void observeHotspotList() {
        viewModel.getHotspotList().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object value) {
                onHotspotListLoaded((AcademicHotspotList) value);
            }

            public void onHotspotListLoaded(AcademicHotspotList data) {
                // Called first, so the refresh or load-more spinner stops even when the response
                // is null or cannot be parsed.
                resetRefreshState();
                if (data == null) {
                    return;
                }
                // current and pages arrive as strings; if either fails to parse, the page is
                // logged and dropped without touching the list. For example "2" and "7" become 2
                // and 7.
                int current = 0;
                try {
                    current = Integer.parseInt(data.getCurrent());
                } catch (Exception ex) {
                    Logger.info(TAG, "getHotspotsList(), parse current, e = " + ex);
                    return;
                }
                int pages = 0;
                try {
                    pages = Integer.parseInt(data.getPages());
                } catch (Exception ex) {
                    Logger.info(TAG, "getHotspotsList(), parse pages, e = " + ex);
                    return;
                }
                // Null records map to null items, which are passed on to pagingHelper as they are.
                List<RecommendActivityList> items = toActivityList(data.getRecords());
                pagingHelper.onPageLoaded(current, pages, items);
                tryAddPlayItem(current, pages, items);
                // Re-evaluates the empty view against the adapter now on the recycler, after the
                // page has been added.
                updateUiOnDataChanged(getActivityRecycler().getAdapter(), getEmptyView(), null,
                        pagingHelper.isCurrentLoaded(), new DataChangeOptions());
            }
        });
    }

    private void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Broadcasts a BusEvent, then reloads the banner, the hot list and the first page
                // of the current sort.
                EventBus.getDefault().post(new BusEvent(10006, ""));
                viewModel.requestBanner("hotspots", "hotspotsFeaturedBig");
                viewModel.requestHotList();
                pagingHelper.selectCurrent();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                pagingHelper.loadNextPage();
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                // Toasts "all loaded" only when scrolling down lands exactly on the bottom and the
                // current sort has no more pages. For example, with content 3000 px high in a 1800
                // px viewport, it fires when scrollY reaches 1200.
                if (!pagingHelper.hasMoreCurrent() && scrollY > oldScrollY
                        && scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    ToastUtils.showToastRes(getContext(), R.string.home_all_loaded);
                }
            }
        });
        // The load-more gesture is allowed only while pages remain; pull-to-refresh is always
        // allowed.
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canLoadMore(View bottomView) {
                return pagingHelper.hasMoreCurrent();
            }

            @Override
            public boolean canRefresh(View topView) {
                return true;
            }
        });
    }

    /**
     * Copies each hotspot into a RecommendActivityList, taking the creator's name and the flags
     * the list adapter reads. A null input returns null.
     */
    public final List<RecommendActivityList> toActivityList(List<AcademicHotspot> items) {
        if (items == null) {
            return null;
        }
        List<RecommendActivityList> dst = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            AcademicHotspot src = items.get(i);
            RecommendActivityList item = new RecommendActivityList(
                    src.getContentId(),
                    src.getColumnType(),
                    src.getTitle(),
                    src.getCover(),
                    src.getCustomCover(),
                    src.getContent(),
                    src.getViews(),
                    src.getCreator().getName(),
                    src.getPublishTime(),
                    src.getFavorites(),
                    src.getImages(),
                    src.getReason(),
                    src.getState());
            item.setCreateTime(src.getCreateTime());
            item.setOwnerType(src.getOwnerType());
            item.setIsOrigion(src.getIsOrigion());
            item.setCreatorNid(src.getCreatorNid());
            item.setThesisLink(src.getThesisLink());
            item.setVoice(src.hasVoice());
            item.setIsEssence(src.getIsEssence());
            item.setIsHotRecommend(src.getIsHotRecommend());
            item.setIsShowEssence(src.getIsShowEssence());
            item.setIsShowHot(src.getIsShowHot());
            item.setRecommendTag(src.getRecommendTag());
            dst.add(item);
        }
        // Marks the new items with the current playback state, so items that arrive during
        // playback match the playing content.
        setSoundState(dst, mCurrentSoundState, mCurrentPlayContentId);
        return dst;
    }

    public final void showFilterDialog() {
        // Built and configured once; later taps reuse the same dialog and keep its selections.
        if (filterDialog == null) {
            Context context = getContext();
            filterDialog = new MultiFilterDialog(context);
            String title = context.getString(R.string.home_academic_domain);
            MultiFilterDialog.FilterGroup domainGroup =
                    new MultiFilterDialog.FilterGroup("domain", title) {
                        @Override
                        public String toLabel(Object item) {
                            return labelOf((FieldType) item);
                        }

                        public String labelOf(FieldType value) {
                            return value.getName();
                        }
                    };
            filterDialog.addFilter(domainGroup);
            filterDialog.addDateFilter("date");
            filterDialog.addOwnerHotspotFilter("ownerType");
            filterDialog.addSignTypeFilter();
            filterDialog.setItemListener(new MultiFilterDialog.OnItemAddedListener() {
                @Override
                public void onItemAdded(MultiFilterDialog.FilterGroup group,
                                        MultiFilterDialog.FilterItemLayout itemView) {
                    if ("domain".equals(group.key)) {
                        // Domain options are laid out in two columns; the other groups keep their
                        // default span.
                        itemView.layoutManager.setSpanCount(2);
                    }
                }
            });
            // The confirm callback and the domain options request are set up only on first
            // creation; the options fill in asynchronously through populateDomainFilter.
            bindFilterCallback();
            requestFieldTypes();
        }
        filterDialog.show();
    }

    public final void bindFilterCallback() {
        filterDialog.setConfirmListener(new MultiFilterDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Map selections) {
                QueryParams params = pagingHelper.buildDefaultParams();
                String domainId = "";
                String isFollowing = "";
                MultiFilterDialog.SelectedOption domainOpt = (MultiFilterDialog.SelectedOption) selections.get("domain");
                MultiFilterDialog.SelectedOption dateOpt = (MultiFilterDialog.SelectedOption) selections.get("date");
                MultiFilterDialog.SelectedOption ownerOpt = (MultiFilterDialog.SelectedOption) selections.get("ownerType");
                MultiFilterDialog.SelectedOption signOpt = (MultiFilterDialog.SelectedOption) selections.get("signType");
                // Index 0 is the "all domains" placeholder. For a logged-in user, index 1 is the
                // "my interested" placeholder and sends follow "1". Any other index sends the
                // chosen FieldType's id. When logged out, index 1 is already the first real
                // domain, matching the order populateDomainFilter builds.
                if (domainOpt != null) {
                    int index = domainOpt.index;
                    if (index <= 0) {
                        domainId = "";
                        isFollowing = "";
                    } else if (LoginManager.getInstance().getUserIsLogin() && index == 1) {
                        domainId = "";
                        isFollowing = "1";
                    } else {
                        FieldType val = (FieldType) domainOpt.value;
                        domainId = (val == null) ? "" : val.getId();
                        isFollowing = "";
                    }
                    // Domain and follow are written only when the domain group has a selection.
                    params.setDomainId(domainId).setFollow(isFollowing);
                }
                // Applies date, owner and sign filters, then resets the controller's sorts.
                forwardFilterParams(dateOpt, params, ownerOpt, signOpt);
            }
        });
    }

    public final void requestFieldTypes() {
        viewModel.requestFieldTypeListData(new Consumer() {
            @Override
            public void accept(Object value) {
                onResult((BaseResultEntity) value);
            }

            public void onResult(BaseResultEntity result) {
                populateDomainFilter(result);
            }
        }, new Consumer() {
            @Override
            public void accept(Object value) {
                onError((Throwable) value);
            }

            public void onError(Throwable ex) {
                Logger.info(TAG, "requestFieldTypeListData(), throw exception: " + ex);
            }
        });
    }

    public final void populateDomainFilter(BaseResultEntity data) {
        // Option order is fixed: the "all" placeholder, then "my interested" only when logged in,
        // then the level-1 field types. The domain index mapping in bindFilterCallback depends on
        // this order.
        List<Object> options = new ArrayList();
        FieldType all = new FieldType();
        all.setName(getString(R.string.home_all_domain));
        options.add(all);
        if (LoginManager.getInstance().getUserIsLogin()) {
            FieldType mine = new FieldType();
            mine.setName(getString(R.string.home_my_interested_domain));
            options.add(mine);
        }
        // On a non-"0" code, or with no data, the dialog gets only the placeholders.
        if ("0".equals(data.getCode())) {
            List<FieldType> list = (List<FieldType>) data.getData();
            if (list != null) {
                for (FieldType f : list) {
                    if (f.getLevel() == 1) {
                        options.add(f);
                    }
                }
            }
        }
        filterDialog.updateOptions("domain", options);
    }

    public final void forwardFilterParams(MultiFilterDialog.SelectedOption date, QueryParams param,
                                     MultiFilterDialog.SelectedOption ownerOpt, MultiFilterDialog.SelectedOption signOpt) {
        if (date != null) {
            long begin = 0L;
            long end = 0L;
            int dateIdx = date.index;
            // Index 0 sends begin and end of 0. A positive index sends begin from
            // DateUtils.offsetDate(index, now) and end as now, both in seconds.
            if (dateIdx > 0) {
                Date now = new Date();
                begin = DateUtils.offsetDate(dateIdx, now) / 1000L;
                end = now.getTime() / 1000L;
            }
            param.setBeginTime(begin).setEndTime(end);
        }
        if (ownerOpt != null) {
            int owner = ownerOpt.index;
            // Index 0 becomes -1 and sends "", 1 sends "0", 2 sends "1", and 3 is kept as "3".
            owner = (owner != 3) ? owner - 1 : owner;
            param.setOwnerType((owner < 0) ? "" : String.valueOf(owner));
        }
        // A sign type is sent only for a positive index with a non-null value, translated through
        // ListQueryParam.DEFAULT_VALUES keyed by that index.
        if (signOpt != null && signOpt.value != null) {
            int sign = signOpt.index;
            if (sign > 0) {
                param.setSignType(String.valueOf(ListQueryParam.DEFAULT_VALUES.get(Integer.valueOf(sign))));
            }
        }
        pagingHelper.resetAllSorts();
    }

    private void resetRefreshState() {
        RefreshState state = refreshLayout.getState();
        // A finished refresh is held for 500 ms before closing, while load-more closes at once;
        // any other state is left alone.
        if (state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(500);
        } else if (state == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    private RecyclerView getActivityRecycler() {
        return activityRecycler;
    }

    private RecyclerView getHotListView() {
        return hotListView;
    }

    private AppCompatTextView getEmptyView() {
        return emptyView;
    }

    private AppCompatTextView getTagsView() {
        return tagsView;
    }

    private HotspotListAdapter getHotListAdapter() {
        return hotListAdapter;
    }

    private BannerViewPager getBannerPager() {
        return bannerPager;
    }

    @Override
    public String getColumnName() {
        return "hotspots";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the view model exists before initView subscribes to it.
        viewModel = new ViewModelProvider(this).get(AcademicHotspotViewModel.class);
        // The check prevents a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so events stop once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void MainEvent(BusEvent event) {
        // On code 10002, the view is switched to match the login state. If the dialog exists, the
        // sort is reset, selections are cleared and domain options are fetched again, because the
        // "my interested" option depends on login.
        if (10002 == event.getCode()) {
            refreshLoginView();
            if (filterDialog != null) {
                pagingHelper.resetSort();
                filterDialog.clearAllSelections();
                requestFieldTypes();
            }
        }
    }

    public final void refreshLoginView() {
        // There are three outcomes. A guest without permission gets the guest view. Content that
        // was never set up (no adapter) but has a view gets a full initData. Anything else just
        // shows the content again.
        if (LoginManager.getInstance().getLoginState() == LoginManager.LoginState.GUEST
                && !LoginManager.getInstance().getColumnPermissions("hotspots")) {
            showGuestView();
            AnalyticsTracker.traceCommonFunctionEvent("page_view", "app\u767b\u5f55\u5165\u53e3\u66dd\u5149",
                    SharedPreferencesUtils.getString("shence_pagename", ""));
        } else if (hotListAdapter == null && getView() != null) {
            initData();
        } else {
            showContentView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skips the banner resize when the fragment is not attached to an activity.
        if (!isAdded()) {
            return;
        }
        ImageViewUtils.resizeBanner(bannerPager);
    }

    @Override
    public boolean isPlayEnable() {
        return true;
    }

    @Override
    public List<AudioManager.AudioItem> getMediaDataList() {
        // Returns only the items that have voice, each wrapped as an AudioItem, or an empty list
        // when the recycler has no FooterAdapter.
        RecyclerView.Adapter adapter = activityRecycler.getAdapter();
        if (adapter == null || !(adapter instanceof FooterAdapter)) {
            return Collections.emptyList();
        } else {
            return ((FooterAdapter<RecommendActivityList>) adapter)
                    .getItems()
                    .stream()
                    .filter(item -> item.hasVoice())
                    .map(item -> new AudioManager.AudioItem(item))
                    .collect(Collectors.toList());
        }
    }

    @Override
    public void onPlayStateChange(RecommendActivityList.SoundState s, String contentId) {
        RecyclerView.Adapter adapter = activityRecycler.getAdapter();
        if (!(adapter instanceof FooterAdapter)) {
            return;
        }
        Log.d(TAG, "onPlayStateChange  current state is "
                + s.name() + "; play content is :" + contentId);
        FooterAdapter<RecommendActivityList> footerAdapter = (FooterAdapter<RecommendActivityList>) adapter;
        Collection<RecommendActivityList> items = footerAdapter.getItems();
        items.stream().forEach(item -> {
            // Items without audio keep their current sound state
            if (!item.hasVoice()) {
                return;
            }
            // With PLAYED, the item matching contentId becomes PLAYED and every other item with
            // voice becomes PAUSED. For example, with voiced items A, B and C and contentId B, the
            // result is A paused, B played, C paused. PAUSED and INVISIBLE apply to every item
            // with voice.
            switch (s) {
                case PLAYED:
                    item.setSoundState(item.getContentId().equals(contentId)
                            ? RecommendActivityList.SoundState.PLAYED
                            : RecommendActivityList.SoundState.PAUSED);
                    Log.d(TAG, "onPlayStateChange  item :"
                            + item.getContentId() + " 's sound state: " + item.getSoundState().name());
                    break;
                case PAUSED:
                    item.setSoundState(RecommendActivityList.SoundState.PAUSED);
                    break;
                case INVISIBLE:
                    item.setSoundState(RecommendActivityList.SoundState.INVISIBLE);
                    break;
                default:
                    break;
            }
        });
        Log.d(TAG, "onPlayStateChange  item :");
        // The items are handed back as a fresh ArrayList copy, so the adapter receives a new list
        // to render.
        footerAdapter.setItems(new ArrayList(items));
    }
}
