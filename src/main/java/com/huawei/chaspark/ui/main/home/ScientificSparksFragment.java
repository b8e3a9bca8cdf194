/*
 * Shows a home tab made of a banner and two switchable content lists, gather activities and
 * briefing minutes. Each list is an inner Column subclass held in a ColumnSet. loadData builds the
 * tabs from the column set, selects the first column, resets it and reloads it. Tab clicks swap
 * currentColumn and switch between the time label and the filter bar. Each column's sort listener
 * forwards query params to the shared view model, and its requestData observes a view-model
 * LiveData, maps AcademicHotspot records to RecommendActivityList items, and hands each page to
 * onPageLoaded. Login events arriving over EventBus can defer a full reload until the next resume,
 * and the briefing list's items also feed the audio player through getMediaDataList and
 * onPlayStateChange.
 */
package com.huawei.chaspark.ui.main.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.SoundColumnStatefulFragment;
import com.huawei.chaspark.bean.AcademicHotspot;
import com.huawei.chaspark.bean.AcademicHotspotList;
import com.huawei.chaspark.bean.HotspotDomains;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.bean.RecommendActivityList.SoundState;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.login.LoginManager.LoginState;
import com.huawei.chaspark.manager.AudioManager.AudioItem;
import com.huawei.chaspark.ui.main.home.subpage.SortType;
import com.huawei.chaspark.util.ListQueryParam;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.FilterBar;
import com.huawei.chaspark.widget.MultiFilterDialog;
import com.huawei.chaspark.widget.MultiFilterDialog.FilterGroup;
import com.huawei.chaspark.widget.MultiFilterDialog.FilterItemLayout;
import com.huawei.chaspark.widget.MultiFilterDialog.FilterOption;
import com.huawei.chaspark.widget.MultiFilterDialog.OnItemAddedListener;
import com.huawei.chaspark.widget.MultiFilterDialog.SelectedOption;
import com.huawei.chaspark.widget.basewidget.StickyNestedScrollView;
import com.huawei.chaspark.widget.basewidget.TabGroup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import unnamed.BriefingMinutesAdapter;
import unnamed.ColumnSet;
import unnamed.Column;
import unnamed.DataChangeOptions;
import unnamed.DateUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.FooterAdapter;
import unnamed.ItemListUpdater;
import unnamed.Logger;
import unnamed.LanguageProvider;
import unnamed.AnalyticsTracker;
import androidx.lifecycle.Observer;
import unnamed.QueryParams;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.RefreshStateHelper;
import unnamed.ScientificSparksViewModel;
import unnamed.SortColumnInfo;
import unnamed.SortListener;
import unnamed.ToastUtils;
import unnamed.ImageViewUtils;

/**
 * Hosts the two columns and answers the sound-column hooks of its base class: the column name,
 * whether playback is enabled, the media list and play-state changes. All of these read the
 * briefing column's list.
 */
public class ScientificSparksFragment extends SoundColumnStatefulFragment {

    /**
     * Log tag used by both Log and Logger calls, including the static sound-state helper.
     */
    private static final String TAG = "ScientificSparksFragment";

    /**
     * View references are assigned in initView and stay null before it runs. Both columns share
     * the same recyclerView, refreshLayout and emptyView.
     */
    public BannerViewPager bannerPager;
    public ScientificSparksViewModel viewModel;
    public SmartRefreshLayout refreshLayout;
    public StickyNestedScrollView scrollView;
    public TabGroup tabGroup;
    public FilterBar filterBar;
    public RecyclerView recyclerView;
    public AppCompatTextView emptyView;
    public AppCompatTextView timeTextView;
    /**
     * The column whose list is on screen. It is null until loadData or a tab check assigns it, so
     * most handlers test it for null before delegating.
     */
    public Column currentColumn;
    /**
     * Set when event code 10002 arrives. It is consumed and cleared by whichever of onResume or
     * event code 10003 comes first, so one 10002 causes at most one reload.
     */
    public boolean needsReload;

    /**
     * Both columns are built when the fragment is constructed. ColumnSet receives them in the
     * order gather, briefing, and tab indexes map onto columnSet.getColumns() in that order.
     * getMediaDataList and onPlayStateChange cast briefingColumn to BriefingMinutesColumn, so this
     * field must keep holding that type.
     */
    public final Column gatherColumn = new GatherActivityColumn("gatherActivity");
    public final Column briefingColumn = new BriefingMinutesColumn("stwBriefingMinutes");
    public final ColumnSet columnSet = new ColumnSet(gatherColumn, briefingColumn);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scientificsparks;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProvider(this) scopes the view model to this fragment, so it survives
        // configuration changes. Both inner columns reach the same instance through the outer
        // field.
        viewModel = new ViewModelProvider(this).get(ScientificSparksViewModel.class);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // the fragment is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so MainEvent stops receiving events once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        // loadData touches tabGroup, timeTextView and filterBar, so this relies on initView having
        // assigned those views before initData runs.
        loadData();
    }

    /**
     * Connects the SmartRefreshLayout gestures to the column currently shown. Pull-to-refresh
     * reloads it, and pull-up asks it for the next page.
     */
    public final class RefreshListener implements OnRefreshLoadMoreListener {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            AnalyticsTracker.traceCommonFunctionEvent("app_common_function", "下滑刷新",
                SharedPreferencesUtils.getString("shence_pagename", ""));
            // A refresh reloads the column, posts a bus event and reports the banner view only for
            // a logged-in user. Otherwise the handler only records the analytics event.
            if (LoginManager.getInstance().getUserIsLogin()) {
                reloadCurrentColumn();
                // Broadcasts code 10006 with an empty payload to any other EventBus subscriber.
                EventBus.getDefault()
                    .post(new BusEvent(10006, ""));
                viewModel.reportColumnView("gather", "bannerRecommend");
            }
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            AnalyticsTracker.traceCommonFunctionEvent("app_common_function", "上滑加载",
                SharedPreferencesUtils.getString("shence_pagename", ""));
            // Load-more goes through the column, which ends up calling its SortListener.onLoadMore
            // with the column's query params.
            if (currentColumn != null) {
                currentColumn.loadMore();
            }
        }
    }

    /**
     * Called first in both columns' LiveData observers, so the refresh or load-more indicator
     * stops on every response, including a null payload.
     */
    private void finishRefreshLayout() {
        RefreshStateHelper stateHelper = new RefreshStateHelper();
        stateHelper.finish(refreshLayout);
    }

    @Override
    public void initView(View currentView) {
        // Sets the text shown by the unauthorized view before any login-state view is chosen later
        // in this method.
        setUnauthorizedContent(LanguageProvider.getString(getActivity(), "home_stw_introduction"));
        refreshLayout = currentView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new RefreshListener());
        scrollView = currentView.findViewById(R.id.nested_scroll);
        tabGroup = currentView.findViewById(R.id.tab_group);
        filterBar = currentView.findViewById(R.id.filter_bar);
        // Prepares the filter bar with its dynamic item and time title before bindListeners
        // attaches callbacks to it.
        filterBar.addDynamicItem();
        filterBar.setTimeTitle();
        recyclerView = currentView.findViewById(R.id.recycler_stw);
        emptyView = currentView.findViewById(R.id.empty_view);
        timeTextView = currentView.findViewById(R.id.tv_time_risesfalls);
        // Both columns install their adapters on this one RecyclerView. Overriding
        // onAdapterChanged recomputes the empty view and list state each time a column swaps in a
        // new adapter, using the current column and whether it is on its first page.
        recyclerView.setLayoutManager(
            new LinearLayoutManager(getContext()) {
                @Override
                public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
                    super.onAdapterChanged(oldAdapter, newAdapter);
                    updateUiOnDataChanged(newAdapter, emptyView,
                        currentColumn, currentColumn.isFirstPage(), new DataChangeOptions());
                }
            });

        bannerPager = currentView.findViewById(R.id.banner_stw);
        bindListeners();
        ImageViewUtils.setupBanner(bannerPager);
        // Observed with the view lifecycle owner, so the observer is removed when the view is
        // destroyed and re-added when initView runs again. Each new banner list re-initialises
        // bannerPager with the fixed arguments shown.
        viewModel
            .getBannerLiveData()
            .observe(
                getViewLifecycleOwner(),
                new Observer<List>() {
                    @Override
                    public void onChanged(List bannerRecommendations) {
                        initBaseBanner(bannerPager, 5, "bannerRecommend", bannerRecommendations, "");
                    }
                });
        // Picks the unauthorized, guest or content view for the current login state. Passing false
        // means a logged-in user always gets the content view here.
        updateLoginState(false);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll view is at its bottom when scrollY equals the content height minus
                // the viewport height. For example, content 2400 px in an 1800 px viewport reaches
                // the bottom at scrollY 600. scrollY > oldScrollY limits the toast to downward
                // scrolls.
                if (currentColumn != null && currentColumn.hasMore()
                    && scrollY > oldScrollY && scrollY == view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight()) {
                    ToastUtils.showToastRes(getContext(), R.string.home_all_loaded);
                }
            }
        });
    }

    /**
     * Must run after the views are looked up in initView, because it attaches callbacks to
     * filterBar, timeTextView and tabGroup.
     */
    private void bindListeners() {
        filterBar.setOnFilterActionListener(new FilterBar.FilterActionListener() {
            @Override
            public void onDynamicSelected() {
                if (currentColumn != null) {
                    // Each sort choice is forwarded to the visible column, which rebuilds its
                    // params through createSortListener().applySort. Before any column is
                    // selected, the choice is ignored.
                    currentColumn.applyDynamicSort();
                }
            }

            @Override
            public void onPopularitySelected() {
                if (currentColumn != null) {
                    currentColumn.applyPopularitySort();
                }
            }

            @Override
            public void onFilterClick() {
                // Opening the filter clears the visible column's items. New data arrives only
                // after the dialog's confirm listener calls refresh.
                clearCurrentColumn();
            }

            @Override
            public void onTimeSelected() {
                if (currentColumn != null) {
                    currentColumn.applyTimeSort();
                }
            }
        });

        timeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the field into a local, so a tab switch during the handler cannot change
                // which column is updated.
                Column column = currentColumn;
                if (column == null) {
                    return;
                }
                // Only a column that reports canToggleTimeSort reacts. It gets sortBy "1" on its
                // current params, the label turns to the accent color, and the column is toggled
                // and then reloaded.
                if (column.canToggleTimeSort()) {
                    if (column.getSortParams() != null) {
                        column.getSortParams().setSortBy("1");
                    }
                    timeTextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    column.toggleTimeSort();
                    reloadCurrentColumn();
                }
            }
        });

        // tabListener is a field initializer and runs at construction, which is before initView,
        // so it is already non-null here.
        tabGroup.setOnTabCheckedListener(tabListener);
    }

    public final void reloadCurrentColumn() {
        if (currentColumn != null) {
            currentColumn.reload();
        }
    }

    private void clearCurrentColumn() {
        if (currentColumn != null) {
            currentColumn.clearItems();
        }
    }

    /**
     * Maps a checked tab index to a column. An out-of-range index or a null column list is
     * ignored. For example, index 1 selects briefingColumn because of the construction order in
     * columnSet.
     */
    public TabGroup.OnTabCheckedListener tabListener = new TabGroup.OnTabCheckedListener() {
        @Override
        public void onTabChecked(int index) {
            List<Column> columns = columnSet.getColumns();
            if (columns == null) {
                return;
            }
            if (index < 0 || index >= columns.size()) {
                return;
            }
            Column column = columns.get(index);
            // The gather column shows the time label and hides the filter bar, and every other
            // column does the reverse. loadData repeats this rule, so both places must stay in
            // sync.
            if (column instanceof GatherActivityColumn) {
                timeTextView.setVisibility(View.VISIBLE);
                filterBar.setVisibility(View.GONE);
            } else {
                filterBar.setVisibility(View.VISIBLE);
                timeTextView.setVisibility(View.GONE);
            }
            // Identity comparison: tapping the already selected tab skips the reset and reload and
            // only reapplies visibility and listener mode.
            if (currentColumn != column) {
                currentColumn = column;
                currentColumn.resetState();
                // Syncs the filter bar highlight with the column's stored sort. Time is checked
                // first, then popularity, and dynamic is the fallback.
                if (currentColumn.isTimeSorted()) {
                    filterBar.selectTime();
                } else if (currentColumn.isPopularitySorted()) {
                    filterBar.selectPopularity();
                } else {
                    filterBar.selectDynamic();
                }
                reloadCurrentColumn();
            }

            // The parent fragment is cast to HomeFragment. Listener mode is shown only while the
            // briefing column is current.
            if (currentColumn instanceof BriefingMinutesColumn) {
                ((HomeFragment) getParentFragment()).setListenerModeVisible(true);
            } else {
                ((HomeFragment) getParentFragment()).setListenerModeVisible(false);
            }
        }
    };

    @Subscribe
    public void MainEvent(BusEvent messageEvent) {
        if (10002 == messageEvent.getCode()) {
            updateLoginState(false);
            if (currentColumn != null) {
                currentColumn.stopPlayback();
            }
            needsReload = true;
        }
        if (10003 == messageEvent.getCode() && needsReload) {
            loadData();
            needsReload = false;
        }
    }

    /**
     * Repopulates the columns, then either shows the permission-denied path when none are
     * available or rebuilds the tabs and reloads the first column. It runs from initData, onResume
     * and the bus event.
     */
    public final void loadData() {
        columnSet.loadColumns();
        List<Column> columns = columnSet.getColumns();
        // updateLoginState(true) shows the permission-denied view only for a logged-in user.
        // Unauthorized and guest users still get their own views.
        if (columns.isEmpty()) {
            updateLoginState(true);
        } else {
            showContentView();
            CharSequence[] titles = columnSet.getTabTitles();
            tabGroup.setTabs(titles);

            // Always starts at index 0, the first available column. This is not routed through
            // tabListener, so the visibility rule is duplicated below.
            currentColumn = columns.get(0);
            if (currentColumn instanceof GatherActivityColumn) {
                timeTextView.setVisibility(View.VISIBLE);
                filterBar.setVisibility(View.GONE);
            } else {
                filterBar.setVisibility(View.VISIBLE);
                timeTextView.setVisibility(View.GONE);
            }
            // Resetting before reloading makes the first request start from the column's initial
            // sort and page rather than leftover state.
            currentColumn.resetState();
            reloadCurrentColumn();
            viewModel.reportColumnView("gather", "bannerRecommend");
        }
    }

    /**
     * Chooses one of four views. UNAUTHORIZED gives the unauthorized view and GUEST gives the
     * guest view, each with a page-view analytics event. Any other state gives the
     * permission-denied view when permissionDenied is true and the content view when it is false.
     */
    public final void updateLoginState(boolean permissionDenied) {
        LoginState loginState = LoginManager.getInstance().getLoginState();
        if (loginState == LoginState.UNAUTHORIZED) {
            showUnauthorizedView();
            AnalyticsTracker.traceCommonFunctionEvent("page_view", "认证页面曝光",
                SharedPreferencesUtils.getString("shence_pagename", ""));
        } else if (loginState == LoginState.GUEST) {
            showGuestView();
            AnalyticsTracker.traceCommonFunctionEvent("page_view", "app登录入口曝光",
                SharedPreferencesUtils.getString("shence_pagename", ""));
        } else {
            if (permissionDenied) {
                showPermissiondeniedView();
            } else {
                showContentView();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a reload deferred by event code 10002 when the fragment returns to the
        // foreground, then clears the mark so later resumes do not reload again.
        if (needsReload) {
            loadData();
            needsReload = false;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the banner setup for the new configuration only while the fragment is attached,
        // since the setup needs the fragment's context.
        if (isAdded()) {
            ImageViewUtils.setupBanner(bannerPager);
        }
    }

    @NonNull
    @Override
    public String getColumnName() {
        // The same name the briefing column is constructed with and passes to loadBriefingData.
        return "stwBriefingMinutes";
    }

    @Override
    public boolean isPlayEnable() {
        // Playback is offered only while the briefing tab is current.
        if (currentColumn instanceof BriefingMinutesColumn) {
            return true;
        }
        return false;
    }


    @NonNull
    @Override
    public List<AudioItem> getMediaDataList() {
        // getRecyclerView returns the shared recyclerView field, so this reads whichever adapter
        // is installed there now. A missing adapter or one that is not a FooterAdapter yields an
        // empty list.
        RecyclerView.Adapter<?> briefingAdapter = ((BriefingMinutesColumn) briefingColumn).getRecyclerView().getAdapter();
        if (briefingAdapter != null && briefingAdapter instanceof FooterAdapter) {
            // Keeps only items whose hasVoice is true and wraps each one as an AudioItem,
            // preserving list order.
            return ((FooterAdapter<RecommendActivityList>) briefingAdapter).getItems()
                    .stream()
                    .filter(item -> isVoiceItem(item))
                    .map(item -> toAudioItem(item))
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    private static boolean isVoiceItem(RecommendActivityList item) {
        return item.hasVoice();
    }

    /**
     * Reads the creator name from the extra bundle key written in
     * BriefingMinutesColumn.requestData.
     */
    private static AudioItem toAudioItem(RecommendActivityList item) {
        AudioItem audioItem = new AudioItem(item);
        audioItem.setCreatorName(item.getExtra().getString("REAL_CREATOR_NAME"));
        return audioItem;
    }

    @Override
    public void onPlayStateChange(SoundState state, String playContentId) {
        RecyclerView.Adapter<?> briefingAdapter = ((BriefingMinutesColumn) briefingColumn).getRecyclerView().getAdapter();
        if (briefingAdapter != null && briefingAdapter instanceof FooterAdapter) {
            Log.d(TAG, "current state is " + state.name() + "; play content is :" + playContentId);
            FooterAdapter<RecommendActivityList> footerAdapter = (FooterAdapter<RecommendActivityList>) briefingAdapter;
            Collection<RecommendActivityList> addedItems = footerAdapter.getItems();
            addedItems.stream().forEach(item ->
                    applySoundStateToItem(state, playContentId, item));
            footerAdapter.replaceItems(new ArrayList<>(addedItems));
        }
    }

    /**
     * Items without voice are left unchanged. PLAYED marks only the item whose content id matches
     * as PLAYED and all other voice items as PAUSED. For example, with items A and B and B
     * playing, A becomes PAUSED and B becomes PLAYED. PAUSED and INVISIBLE apply to every voice
     * item, and enum values without a case leave the state as it was.
     */
    private static void applySoundStateToItem(SoundState state, String currentPlayingId, RecommendActivityList item) {
        if (!item.hasVoice()) {
            return;
        }
        switch (state) {
            case PLAYED:
                // equals is called on the item's content id, so a voice item is expected to carry
                // a non-null content id.
                SoundState itemState = item.getContentId().equals(currentPlayingId) ?
                        SoundState.PLAYED : SoundState.PAUSED;
                item.setSoundState(itemState);
                Log.d(TAG, "ScientificSparksFragment" + "item :" + item.getContentId() + " 's sound state: "
                        + item.getSoundState().name());
                break;
            case PAUSED:
                SoundState pauseState = SoundState.PAUSED;
                item.setSoundState(pauseState);
                break;
            case INVISIBLE:
                SoundState defaultState = SoundState.INVISIBLE;
                item.setSoundState(defaultState);
                break;
        }
    }

    /**
     * Column for the gather tab. It loads through loadColumnData under the name "gatherActivity"
     * and shows the time label instead of the filter bar.
     */
    public final class GatherActivityColumn extends Column {
        public GatherActivityColumn(String columnName) {
            super(columnName);
        }

        @Override
        public SortListener createSortListener() {
            // First page and load-more call the same view-model method. Which page is requested
            // comes from the params the column passes in.
            return new SortListener() {

                @Override
                public void onLoadFirstPage(QueryParams params) {
                    viewModel.loadColumnData("gatherActivity", params);
                }

                @Override
                public void onLoadMore(QueryParams params) {
                    viewModel.loadColumnData("gatherActivity", params);
                }

                @Override
                public void applySort(QueryParams params, SortType sortType) {
                    // sortType is ignored here: every sort resets to page "1", size "10", order
                    // "0" and sortBy "-2".
                    params.setCurrent("1")
                        .setSize("10")
                        .setOrder("0")
                        .setSortBy("-2");
                }
            };
        }

        @Override
        public RecyclerView getRecyclerView() {
            // Both columns return the same shared views, so whichever column is current owns the
            // list and the refresh layout.
            return recyclerView;
        }

        @Override
        public SmartRefreshLayout getRefreshLayout() {
            return refreshLayout;
        }

        @Override
        public SortColumnInfo createColumnInfo() {
            return new SortColumnInfo() {
                @Override
                public ItemListUpdater createAdapter() {
                    // The list adapter is a FooterAdapter starting from an empty list, built with
                    // the fixed arguments shown.
                    return new FooterAdapter<RecommendActivityList>(new ArrayList<>(),
                        14, getContext(), "");
                }

                @Override
                public String getColumnType() {
                    // Returns no column type for this column, unlike the briefing column.
                    return null;
                }
            };
        }

        @Override
        public void requestData() {
            viewModel.getAcademicHotspotsLiveData()
                .observe(
                    getViewLifecycleOwner(),
                    new Observer<AcademicHotspotList>() {
                        @Override
                        public void onChanged(AcademicHotspotList academicHotspots) {
                            finishRefreshLayout();
                            // A null payload stops only the indicator. No page is delivered and
                            // the empty view is not recomputed.
                            if (academicHotspots == null) {
                                return;
                            }
                            List<AcademicHotspot> originItems = academicHotspots.getRecords();
                            if (originItems != null && originItems.size() > 0) {
                                Logger.debug(TAG, "stwModel.getSTWActivityFromData()");
                                List<RecommendActivityList> reconstructData = new ArrayList<>();
                                for (AcademicHotspot originItem : originItems) {
                                    String domain;
                                    List<HotspotDomains> originDomains = originItem.getDomains();
                                    // The first domain's name is used as the item's domain when
                                    // the record has domains, and the type name otherwise. For
                                    // example, domains [X, Y] give "X", while null or an empty
                                    // list falls back to getTypeName().
                                    if (originDomains != null && originDomains.size() > 0) {
                                        domain = originItem.getDomains().get(0).getDomainName();
                                    } else {
                                        domain = originItem.getTypeName();
                                    }
                                    RecommendActivityList recommendationData = new RecommendActivityList(originItem.getContentId(),
                                            originItem.getTitle(),
                                            originItem.getCustomLink(), originItem.getContent(),
                                            originItem.getCover(),
                                            originItem.getColumnType(), originItem.getViews(), domain,
                                            originItem.getPublishTime(),
                                            originItem.getFavorites(),
                                            originItem.getImages(), originItem.getReason(),
                                            originItem.getTypeName(),
                                            originItem.getStartTime(),
                                            originItem.getEndTime(),
                                            originItem.getRegionName(),
                                            originItem.getState());
                                    // Fields not covered by the constructor are copied one by one.
                                    // The gather items copy the races link, live type, type and
                                    // location, which the briefing mapping does not.
                                    recommendationData.setCreateTime(originItem.getCreateTime());
                                    recommendationData.setRacesLink(originItem.getRacesLink());
                                    recommendationData.setLiveType(originItem.getLiveType());
                                    recommendationData.setType(originItem.getType());
                                    recommendationData.setLocation(originItem.getLocation());
                                    recommendationData.setIsEssence(originItem.getIsEssence());
                                    recommendationData.setIsHotRecommend(originItem.getIsHotRecommend());
                                    recommendationData.setIsShowEssence(originItem.getIsShowEssence());
                                    recommendationData.setIsShowHot(originItem.getIsShowHot());
                                    recommendationData.setRecommendTag(originItem.getRecommendTag());
                                    reconstructData.add(recommendationData);
                                }
                                // Passes the server's current page and total page count, so the
                                // column can tell whether more pages remain.
                                onPageLoaded(academicHotspots.getCurrent(),academicHotspots.getPages(), reconstructData);
                            } else {
                                // An empty or missing record list is reported as a null page with
                                // the same page counters.
                                onPageLoaded(academicHotspots.getCurrent(),academicHotspots.getPages(), null);
                            }
                            // Recomputes the empty view for the shared adapter after every
                            // non-null response, using whether this column is now on its first
                            // page.
                            updateUiOnDataChanged(recyclerView.getAdapter(), emptyView,
                                    GatherActivityColumn.this, isFirstPage(), new DataChangeOptions());
                        }
                    });
        }

        /**
         * Adds groups under the keys "fieldType", "date" and "signType", which are exactly the
         * keys the confirm listener in createFilterDialog reads back. Renaming one breaks the
         * filter silently.
         */
        public final void applyFieldFilter(MultiFilterDialog dialog, String title) {
            dialog.addFilter(
                new FilterGroup<FieldType>("fieldType", title) {
                    @Override
                    public String toLabel(FieldType o) {
                        return o.getName();
                    }
                });
            dialog.addDateYearFilter("date");
            dialog.addSignTypeFilter();

            // domain items
            dialog.setItemListener(new OnItemAddedListener() {
                @Override
                public void onItemAdded(FilterGroup grp, FilterItemLayout layout) {
                    if ("fieldType".equals(grp.key)) {
                        // Lays the field-type options out two per row. Other groups keep their
                        // default span count.
                        layout.layoutManager.setSpanCount(2);
                    }
                }
            });
            viewModel.getFieldTypesLiveData().observe(getViewLifecycleOwner(),
                    new Observer<List<FieldType>>() {
                        @Override
                        public void onChanged(List<FieldType> fieldTypes) {
                            // Builds the option list in a fixed order: index 0 is "all domains",
                            // index 1 is "my interested domains" only when logged in, and the
                            // level-1 field types follow. applyFilters decodes the selected index
                            // with this same layout.
                            List<FieldType> domains = new ArrayList<>();
                            FieldType allDomain = new FieldType();
                            allDomain.setName(getString(R.string.home_all_domain));
                            domains.add(allDomain);
                            if (LoginManager.getInstance().getUserIsLogin()) {
                                FieldType interestedDomain = new FieldType();
                                interestedDomain.setName(getString(R.string.home_my_interested_domain));
                                domains.add(interestedDomain);
                            }
                            // fieldTypes is iterated directly, so a null emission from the
                            // LiveData is not handled here.
                            for (FieldType field : fieldTypes) {
                                if (field.getLevel() == 1) {
                                    domains.add(field);
                                }
                            }
                            dialog.updateOptions("fieldType", domains);
                        }
                    });
        }

        @Override
        public MultiFilterDialog createFilterDialog() {
            MultiFilterDialog dialog = new MultiFilterDialog(getContext());
            applyFieldFilter(dialog, getString(R.string.home_academic_domain));

            dialog.setConfirmListener(new MultiFilterDialog.OnConfirmListener() {
                @Override
                public void onConfirm(Map<String, SelectedOption> option) {
                    // createQueryParams supplies the column's params, which applyFilters edits
                    // before refreshing.
                    QueryParams params = createQueryParams();
                    SelectedOption<FieldType> selectDomain = (SelectedOption<FieldType>) option.get("fieldType");
                    SelectedOption<FilterOption> selectDate = (SelectedOption<FilterOption>) option.get("date");
                    SelectedOption<FilterOption> selectSignType = (SelectedOption<FilterOption>) option.get("signType");
                    applyFilters(selectDomain, params, selectDate, selectSignType);
                }
            });
            // The column type is set before the loads, so the view model loads options for the
            // gather column.
            viewModel.setColumnType("gatherActivity");
            viewModel.loadFilterOptions();
            viewModel.loadSignTypeOptions();
            return dialog;
        }

        /**
         * Domain: index 0 clears both the domain id and the follow flag. Index 1 for a logged-in
         * user sets follow "1". Any other index uses the selected field's id, so index 1 for a
         * guest is the first real field.
         */
        public final void applyFilters(SelectedOption<FieldType> selectedDomain,
                                  QueryParams myParam, SelectedOption<FilterOption> timeRangeOption,
                                  SelectedOption<FilterOption> safetyLevelOption) {
            String tempDomainId = "";
            String tempFollow = "";
            if (selectedDomain != null && selectedDomain.value != null) {
                if (selectedDomain.index > 0) {
                    if (LoginManager.getInstance().getUserIsLogin() && selectedDomain.index == 1) {
                        tempFollow = "1";
                    } else {
                        tempDomainId = selectedDomain.value.getId();
                    }
                }
                myParam.setDomainId(tempDomainId)
                        .setFollow(tempFollow);
            }
            SelectedOption<FilterOption> selectDate = timeRangeOption;
            if (selectDate != null) {
                if (selectDate.value != null) {
                    // The selected option's own index is passed to DateUtils.offsetDate as the
                    // offset to apply to now.
                    int queryDate = selectDate.value.index;
                    long beginTime = 0;
                    long endTime = 0;
                    // Index 0 sends begin and end as 0. Otherwise both become Unix seconds by
                    // integer division, for example 1,000,000,500 ms becomes 1,000,000.
                    if (selectDate.index > 0) {
                        Date now = new Date();
                        beginTime = DateUtils.offsetDate(queryDate, now) / 1000;
                        endTime = now.getTime() / 1000;
                    }
                    myParam.setBeginTime(beginTime)
                            .setEndTime(endTime);
                }
            }
            SelectedOption<FilterOption> selectSignType = safetyLevelOption;
            if (selectSignType != null && selectSignType.value != null) {
                int location = selectSignType.index;
                // A positive index picks the sign-type value at that position in
                // ListQueryParam.DEFAULT_VALUES. Unlike the date, index 0 leaves any earlier sign
                // type in the params unchanged.
                if (location > 0) {
                    myParam.setSignType(String.valueOf(ListQueryParam.DEFAULT_VALUES.get(location)));
                }
            }

            // Reloads the column with the edited params.
            refresh();
        }
    }

    /**
     * Column for the briefing tab. It supports popularity, dynamic and time sorting, its items can
     * carry audio, and the fragment's playback hooks read its list.
     */
    public final class BriefingMinutesColumn extends Column {
        /**
         * Reads the four keys added in configureFilterDialog, edits this column's params and
         * refreshes the list once at the end.
         */
        public MultiFilterDialog.OnConfirmListener filterListener = new MultiFilterDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Map<String, SelectedOption> options) {
                QueryParams params = createQueryParams();

                SelectedOption<FieldType> selectedFieldType = (SelectedOption<FieldType>) options.get("fieldType");
                SelectedOption<FilterOption> selectDate = (SelectedOption<FilterOption>) options.get("date");
                SelectedOption<FilterOption> selectBriefingMinutes = (SelectedOption<FilterOption>) options.get("briefing_minutes");
                SelectedOption<FilterOption> selectSignType = (SelectedOption<FilterOption>) options.get("signType");

                applyFieldType(selectedFieldType, params);
                if (selectBriefingMinutes != null && selectBriefingMinutes.value != null) {
                    String minutesType = "";
                    // Index 0 sends an empty minutes type. Any other index sends the option's own
                    // index as a string, for example 3 gives "3".
                    if (selectBriefingMinutes.index > 0) {
                        minutesType += selectBriefingMinutes.value.index;
                    }
                    params.setMinutesType(minutesType);
                }
                if (selectDate != null && selectDate.value != null) {
                    int queryDate = selectDate.value.index;
                    long beginTime = 0;
                    long endTime = 0;
                    // Same date rule as the gather column: index 0 sends 0 and 0, and any other
                    // index sends a range in Unix seconds ending now.
                    if (selectDate.index > 0) {
                        Logger.debug(TAG, "setQueryParams---selectDate.position > 0");
                        Date now = new Date();
                        beginTime = DateUtils.offsetDate(queryDate, now) / 1000;
                        endTime = now.getTime() / 1000;
                    }
                    params.setBeginTime(beginTime).setEndTime(endTime);
                }
                if (selectSignType != null && selectSignType.value != null) {
                    int location = selectSignType.index;
                    // A positive index maps through ListQueryParam.DEFAULT_VALUES. Index 0 leaves
                    // the previous sign type in place.
                    if (location > 0) {
                        params.setSignType(String.valueOf(ListQueryParam.DEFAULT_VALUES.get(location)));
                    }
                }

                refresh();
            }

            // Uses the same index layout as the option list: 0 means all domains, 1 means followed
            // domains when logged in, and any other index is a field id. When no field-type
            // selection exists, domain and follow are left untouched.
            public final void applyFieldType(SelectedOption<FieldType> selectedFieldType, QueryParams params) {
                String tempFollow = "";
                String tempDomainId = "";
                if (selectedFieldType != null && selectedFieldType.value != null) {
                    if (selectedFieldType.index > 0) {
                        if (LoginManager.getInstance().getUserIsLogin() && selectedFieldType.index == 1) {
                            tempFollow = "1";
                        } else {
                            Logger.info(TAG, "onFilterConfirm");
                            tempDomainId = selectedFieldType.value.getId();
                        }
                    }
                    params.setDomainId(tempDomainId).setFollow(tempFollow);
                }
            }
        };

        public BriefingMinutesColumn(String columnName) {
            super(columnName);
        }

        /**
         * Adds a "briefing_minutes" group on top of the groups the gather dialog has. All four
         * keys must match the ones filterListener reads.
         */
        private void configureFilterDialog(MultiFilterDialog dialog, String title) {
            dialog.addFilter(
                new FilterGroup<FieldType>("fieldType", title) {
                    @Override
                    public String toLabel(FieldType o) {
                        return o.getName();
                    }
                });
            dialog.addArrayFilter("briefing_minutes", R.array.briefing_minutes_filter, R.string.home_category);
            dialog.addDateYearFilter("date");
            dialog.addSignTypeFilter();

            // domain items
            dialog.setItemListener(new OnItemAddedListener() {
                @Override
                public void onItemAdded(FilterGroup grp, FilterItemLayout layout) {
                    // Two columns per row for the field-type options only.
                    if (grp.key.equals("fieldType")) {
                        layout.layoutManager.setSpanCount(2);
                    }
                }
            });
        }

        @Override
        public MultiFilterDialog createFilterDialog() {
            MultiFilterDialog dialog = new MultiFilterDialog(getContext());
            configureFilterDialog(dialog, getString(R.string.home_academic_domain));
            // Registers a new observer on each dialog creation. It fills the field-type options
            // using the same all, interested and level-1 layout that applyFieldType decodes.
            viewModel.getFieldTypesLiveData().observe(getViewLifecycleOwner(),
                new Observer<List<FieldType>>() {
                    @Override
                    public void onChanged(List<FieldType> fieldTypes) {
                        List<FieldType> domains = new ArrayList<>();
                        FieldType allDomain = new FieldType();
                        allDomain.setName(getString(R.string.home_all_domain));
                        domains.add(allDomain);
                        if (LoginManager.getInstance().getUserIsLogin()) {
                            FieldType interestedDomain = new FieldType();
                            interestedDomain.setName(getString(R.string.home_my_interested_domain));
                            domains.add(interestedDomain);
                        }
                        for (FieldType field : fieldTypes) {
                            if (field.getLevel() == 1) {
                                domains.add(field);
                            }
                        }
                        dialog.updateOptions("fieldType", domains);
                    }
                });
            // Reuses the single filterListener instance, so every dialog this column creates edits
            // the same column's params.
            dialog.setConfirmListener(filterListener);
            // Tells the view model which column the options are for, then loads the date options
            // rather than the general filter options.
            viewModel.setColumnType("stwBriefingMinutes");
            viewModel.loadDateOptions();
            return dialog;
        }

        @Override
        public SortListener createSortListener() {
            return new SortListener() {
                @Override
                public void onLoadFirstPage(QueryParams params) {
                    viewModel.loadBriefingData("stwBriefingMinutes", params);
                }

                @Override
                public void onLoadMore(QueryParams params) {
                    viewModel.loadBriefingData("stwBriefingMinutes", params);
                }

                @Override
                public void applySort(QueryParams params, SortType sortType) {
                    final String pageSize = "10";
                    // Every sort restarts at page "1" with size "10" and order "0". sortBy then
                    // follows the chosen sort type, and an unlisted type leaves sortBy unchanged.
                    params.setCurrent("1")
                        .setSize(pageSize)
                        .setOrder("0");
                    switch (sortType) {
                        case POPULARITY:
                            params.setSortBy(getPopularitySortValue());
                            break;
                        case DYNAMIC:
                            params.setSortBy(getDynamicSortValue());
                            break;
                        case TIME:
                            params.setSortBy(getTimeSortValue());
                            break;
                        default:
                            break;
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
            return new SortColumnInfo() {
                @Override
                public ItemListUpdater createAdapter() {
                    // The briefing adapter starts from an empty list, uses the fixed arguments
                    // shown, and receives this fragment.
                    return new BriefingMinutesAdapter(new ArrayList<>(),
                            10, getContext(), "",
                            ScientificSparksFragment.this);
                }

                @Override
                public String getColumnType() {
                    // Unlike the gather column, a column type is returned here.
                    return "stwBriefingMinutes";
                }
            };
        }

        @Override
        public void requestData() {
            viewModel.getBriefingHotspotsLiveData()
                .observe(
                    getViewLifecycleOwner(),
                    new Observer<AcademicHotspotList>() {
                        @Override
                        public void onChanged(AcademicHotspotList academicHotspots) {
                            finishRefreshLayout();
                            if (academicHotspots == null) {
                                return;
                            }
                            List<AcademicHotspot> originItems = academicHotspots.getRecords();
                            if (originItems != null && originItems.size() > 0) {
                                List<RecommendActivityList> reconstructData = new ArrayList<>();
                                for (AcademicHotspot originItem : originItems) {
                                    String domain;
                                    List<HotspotDomains> originDomains = originItem.getDomains();
                                    if (originDomains != null && originDomains.size() > 0) {
                                        domain = originItem.getDomains().get(0).getDomainName();
                                    } else {
                                        domain = originItem.getTypeName();
                                    }
                                    RecommendActivityList recommendationData = new RecommendActivityList(originItem.getContentId(),
                                            originItem.getTitle(),
                                            originItem.getCustomLink(), originItem.getContent(),
                                            originItem.getCover(),
                                            originItem.getColumnType(), originItem.getViews(), domain,
                                            originItem.getPublishTime(),
                                            originItem.getFavorites(),
                                            originItem.getImages(), originItem.getReason(),
                                            originItem.getTypeName(),
                                            originItem.getStartTime(),
                                            originItem.getEndTime(),
                                            originItem.getRegionName(),
                                            originItem.getState());
                                    recommendationData.setCreateTime(originItem.getCreateTime());
                                    recommendationData.setIsTop(originItem.getIsTop());
                                    recommendationData.setVoice(originItem.hasVoice());
                                    recommendationData.setIsEssence(originItem.getIsEssence());
                                    recommendationData.setIsHotRecommend(originItem.getIsHotRecommend());
                                    recommendationData.setIsShowEssence(originItem.getIsShowEssence());
                                    recommendationData.setIsShowHot(originItem.getIsShowHot());
                                    recommendationData.setRecommendTag(originItem.getRecommendTag());
                                    Bundle bundle = new Bundle();
                                    // The creator name goes under "REAL_CREATOR_NAME", the key
                                    // toAudioItem reads. getCreator() must return non-null for
                                    // every record.
                                    bundle.putString("REAL_CREATOR_NAME", originItem.getCreator().getName());
                                    recommendationData.setExtra(bundle);
                                    reconstructData.add(recommendationData);
                                }
                                // Applies the inherited current sound state and playing id to the
                                // new items before they are shown, so a playing entry keeps its
                                // indicator after a reload or a new page.
                                setSoundState(reconstructData, mCurrentSoundState,
                                        mCurrentPlayContentId);
                                onPageLoaded(academicHotspots.getCurrent(),academicHotspots.getPages(), reconstructData);
                                // Called after onPageLoaded with the same page counters and items.
                                tryAddPlayItem(academicHotspots.getCurrent(),academicHotspots.getPages(), reconstructData);
                            } else {
                                onPageLoaded(academicHotspots.getCurrent(),academicHotspots.getPages(), null);
                            }

                            // Runs after every non-null response, including an empty one, so the
                            // empty view matches the shared adapter's contents.
                            updateUiOnDataChanged(recyclerView.getAdapter(), emptyView,
                                    BriefingMinutesColumn.this, isFirstPage(), new DataChangeOptions());
                        }
                    });
        }
    }
}
