/*
 * Builds a home-page screen with a banner, two statistics counters and a tabbed, sortable,
 * filterable content list, all backed by one fragment-scoped ChallengeViewModel. Four inner
 * ListTab channels each build their own adapter, query parameters, load calls and filter dialog.
 * Each channel feeds LiveData results back through setPageData into the RecyclerView and
 * SmartRefreshLayout that all channels share. initData calls loadChannels, which fills the tab
 * group, picks the current channel and triggers the banner and statistics loads. Tab checks,
 * filter-bar actions, pull-to-refresh and load-more are then routed to whichever channel is
 * current. EventBus events set a pendingRefresh flag that is consumed on resume or when the page
 * becomes visible, so a full channel reload can be deferred until then.
 */
package com.huawei.chaspark.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;

import core.common.base.adapter.ChallengeListAdapter;
import unnamed.ColumnGeneralAdapter;
import unnamed.Logger;
import unnamed.LanguageProvider;
import core.common.base.ui.main.home.ChallengeViewModel;
import core.common.base.ui.main.home.NestedLinearLayoutManager;
import unnamed.SortColumnInfo;
import unnamed.ItemListUpdater;
import unnamed.ListTabGroup;
import unnamed.ListTab;
import unnamed.SortListener;
import unnamed.DateUtils;
import unnamed.LayoutDirectionUtils;
import unnamed.QueryParams;
import unnamed.ToastUtils;
import unnamed.AnalyticsTracker;
import unnamed.RecommendLinkManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.base.BaseStatefulFragment;
import com.huawei.chaspark.bean.AcademicHotspot;
import com.huawei.chaspark.bean.AcademicHotspotList;
import com.huawei.chaspark.bean.BaseRecommend;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.bean.ContentVideo;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.beansecond.FilterItem;
import com.huawei.chaspark.bean.LastRead;
import com.huawei.chaspark.bean.NumberAnnouncements;
import com.huawei.chaspark.beansecond.PuzzleFilterList;
import com.huawei.chaspark.beansecond.PuzzleSub;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.bean.TechnicalChallenge;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.home.subpage.SortType;
import com.huawei.chaspark.ui.puzzle.SparkShineActivity;
import com.huawei.chaspark.utilsecond.ShareUtil;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.FilterBar;
import com.huawei.chaspark.widget.MultiFilterDialog;
import com.huawei.chaspark.widget.basewidget.TabGroup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhpan.bannerview.BannerViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @Description The technical challenge home top page fragment class
 */

public class TechnicalChallengeFragment extends BaseStatefulFragment implements View.OnClickListener {
    /**
     * Shared by the fragment and every inner channel. All list, banner, statistics and
     * filter-option loads go through it, and each result is observed with the view lifecycle
     * owner, so observers are dropped with the view.
     */
    public ChallengeViewModel viewModel;

    /**
     * Looked up in initView. Every channel returns these same two views from getRecyclerView and
     * getRefreshLayout, so all channels draw into one list and one refresh layout.
     */
    public SmartRefreshLayout refreshLayout;
    public NestedScrollView scrollView;
    public RecyclerView recyclerView;
    /**
     * Its layout direction is applied in initView and applied again on each configuration change
     * while the fragment is added.
     */
    public BannerViewPager<RecommendActivityList> bannerView;
    public TabGroup tabGroup;
    public FilterBar filterBar;
    public FloatingActionButton publishButton;

    /**
     * Tab positions map one to one onto channelManager.getTabs(), so a tab index is used
     * directly as a list index.
     */
    public final ListTabGroup channelManager;
    /**
     * Created once in the constructor and compared by identity (==) throughout to pick analytics
     * labels, share titles and publish-button visibility. topicsChannel is not passed to the
     * group; it is only consulted through channelManager.contains when the banner is loaded.
     */
    public final ListTab puzzleChannel;
    public final ListTab sparkAwardChannel;
    public final ListTab topicsChannel;
    public final ListTab shineChannel;

    /**
     * Receives every refresh, load-more, sort and filter action. It is null until showChannels or
     * a tab check sets it, which is why most users of it check for null first.
     */
    public ListTab currentChannel;
    /**
     * Index into channelManager.getTabs(). It survives reloads so showChannels can restore the
     * same tab, and it is reported one-based as the position in the share analytics event.
     */
    public int selectedTabIndex;

    /**
     * Filled only by the statistics observer in initData; a count that arrives empty leaves the
     * previous text in place.
     */
    public AppCompatTextView uncoverCountText;
    public AppCompatTextView recommendCountText;
    public AppCompatTextView uncoverLabel;
    public AppCompatTextView recommendLabel;
    public AppCompatTextView emptyText;
    public RelativeLayout statsLayout;
    public LinearLayoutCompat statsContainer;

    /**
     * Set by bus events and consumed once by refreshIfPending, which lets a full channel reload
     * wait until the fragment is resumed or shown.
     */
    public boolean pendingRefresh;
    /**
     * Result of the shine add-permission check at the end of loadChannels. The publish button is
     * visible only when this is true and the shine tab is the one being checked.
     */
    public boolean canPublish;

    /**
     * Channels must exist before any view callback runs. The order given to the group (puzzle,
     * shine, spark award) is the order that tab indexes are looked up in.
     */
    public TechnicalChallengeFragment() {
        puzzleChannel = new PuzzleChannel("puzzle");
        sparkAwardChannel = new SparkAwardChannel("sparkAward");
        topicsChannel = new TopicsChannel("topics");
        shineChannel = new ShineChannel("shine");
        channelManager = new ListTabGroup(puzzleChannel, shineChannel, sparkAwardChannel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_challengeleaderboard;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ChallengeViewModel.class);
        fromFragment = 3;
        // Subscription event
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initData() {
        viewModel.getBannerList().observe(getViewLifecycleOwner(), new Observer<List<BaseRecommend<RecommendActivityList>>>() {
            @Override
            public void onChanged(List<BaseRecommend<RecommendActivityList>> recommends) {
                // Each emission rebuilds the banner with a fixed position key and analytics
                // function name through the inherited initBanner.
                initBanner(bannerView, "puzzleTopBanner", recommends, "app_challenges_function");
            }
        });
        viewModel.getStatData().observe(getViewLifecycleOwner(), new Observer<Map<String, List<NumberAnnouncements>>>() {
            @Override
            public void onChanged(Map<String, List<NumberAnnouncements>> statlist) {
                // A null map is only logged; the counters and their visibility keep whatever state
                // they had.
                if (statlist == null) {
                    Logger.warnFormat("TechnicalChallengeFragment", "getSubstat", "response result map is null");
                    return;
                }
                // The block becomes visible only if at least one counter of either type is
                // non-empty and not "0". Example: puzzleUncover "0" and puzzleRecommend "5" set
                // both labels, and the recommend count turns visibility on. Both "0", or no stats
                // list at all, hides both layouts.
                boolean visible = false;
                List<NumberAnnouncements> stats = statlist.get("recommendUncoverStat");
                if (null != stats && stats.size() > 0) {
                    for (int i = 0; i < stats.size(); i++) {
                        NumberAnnouncements item = stats.get(i);
                        String count = item.getStat();
                        if ("puzzleUncover".equals(item.getColumnType())) {
                            // An empty count skips both the text and the label update for this
                            // entry, so it also cannot turn visibility on.
                            if (!TextUtils.isEmpty(count)) {
                                uncoverCountText.setText(count);
                                uncoverLabel.setText(item.getColumnName());
                                if (!"0".equals(count)) {
                                    visible = true;
                                }
                            }
                        }
                        if ("puzzleRecommend".equals(item.getColumnType())) {
                            if (!TextUtils.isEmpty(count)) {
                                recommendCountText.setText(count);
                                recommendLabel.setText(item.getColumnName());
                                if (!"0".equals(count)) {
                                    visible = true;
                                }
                            }
                        }
                    }
                }
                // The outer layout and the inner container are always switched together, so
                // neither can be left showing alone.
                if (visible) {
                    statsLayout.setVisibility(View.VISIBLE);
                    statsContainer.setVisibility(View.VISIBLE);
                } else {
                    statsLayout.setVisibility(View.GONE);
                    statsContainer.setVisibility(View.GONE);
                }
            }
        });

        loadChannels();
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        scrollView = view.findViewById(R.id.scrollview);
        refreshLayout.setOnRefreshLoadMoreListener(new RefreshListener());

        // Passes the localized introduction text to the base class through setUnauthorizedContent.
        setUnauthorizedContent(LanguageProvider.getString(getActivity(), "home_challenge_introduction"));

        recyclerView = view.findViewById(R.id.recycler_view);
        // The scroll view is handed to NestedLinearLayoutManager. The override re-evaluates the
        // empty prompt whenever a different adapter is set on the shared RecyclerView, for example
        // after a channel switch.
        NestedLinearLayoutManager layoutManager = new NestedLinearLayoutManager(getContext(), scrollView) {
            @Override
            public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
                super.onAdapterChanged(oldAdapter, newAdapter);
                refreshEmptyVisibility();
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        bannerView = view.findViewById(R.id.banner_view);
        tabGroup = view.findViewById(R.id.tab_group);
        filterBar = view.findViewById(R.id.filter_bar);

        uncoverCountText = view.findViewById(R.id.text_count_uncover);
        recommendCountText = view.findViewById(R.id.text_count_recommend);
        uncoverLabel = view.findViewById(R.id.label_uncover);
        recommendLabel = view.findViewById(R.id.label_recommend);
        statsLayout = view.findViewById(R.id.layout_uncover);
        statsContainer = view.findViewById(R.id.stats_recommend);
        emptyText = view.findViewById(R.id.tv_empty);

        AppCompatImageView rankIcon = view.findViewById(R.id.imgview_find_tech_rank_list);
        // The tag stores the drawable id; Integer.valueOf boxes it because setTag takes an Object.
        rankIcon.setTag(Integer.valueOf(R.drawable.icon_leaderboard_pre));

        // These targets and the publish button all route to this fragment's onClick, which tells
        // them apart by view id.
        view.findViewById(R.id.text_my_revealed).setOnClickListener(this);
        view.findViewById(R.id.text_uncover).setOnClickListener(this);
        view.findViewById(R.id.text_recommend).setOnClickListener(this);
        view.findViewById(R.id.share_icon).setOnClickListener(this);

        publishButton = view.findViewById(R.id.floating_button);
        publishButton.setOnClickListener(this);

        // Time and popularity choices re-sort the current channel and pass 0 or 1 to
        // trackFilterClick. The filter action opens the current channel's dialog through
        // refreshCurrentChannel, and the dynamic option does nothing here.
        filterBar.setOnFilterActionListener(new FilterBar.FilterActionListener() {
            @Override
            public void onTimeSelected() {
                if (currentChannel != null) {
                    currentChannel.sortByTime();
                }
                trackFilterClick(0);
            }

            @Override
            public void onPopularitySelected() {
                if (currentChannel != null) {
                    currentChannel.sortByPopularity();
                }
                trackFilterClick(1);
            }

            @Override
            public void onFilterClick() {
                refreshCurrentChannel();
            }

            @Override
            public void onDynamicSelected() {}
        });

        tabGroup.setOnTabCheckedListener(new TabGroup.OnTabCheckedListener() {
            @Override
            public void onTabChecked(int position) {
                List<ListTab> channels = channelManager.getTabs();
                // A missing, empty or out-of-range tab list makes the check a no-op, so
                // selectedTabIndex is only ever set to a valid index into the list it was checked
                // against.
                if (channels == null || channels.isEmpty()) {
                    return;
                }
                if (position < 0 || position >= channels.size()) {
                    return;
                }

                selectedTabIndex = position;

                ListTab selectedChannel = channels.get(position);
                // Analytics labels are chosen by channel identity; a channel other than these
                // three sends no event.
                if (selectedChannel == sparkAwardChannel) {
                    AnalyticsTracker.traceFunctionEventWithPosition("app_challenges_function", "\u67e5\u770b\u706b\u82b1\u5956\u5217\u8868", "", "", "");
                } else if (selectedChannel == puzzleChannel) {
                    AnalyticsTracker.traceFunctionEventWithPosition("app_challenges_function", "\u67e5\u770b\u96be\u9898\u5217\u8868", "", "", "");
                } else if (selectedChannel == shineChannel) {
                    AnalyticsTracker.traceFunctionEventWithPosition("app_challenges_function", "\u67e5\u770b\u706b\u82b1\u95ea\u8000\u5217\u8868", "", "", "");
                }
                // Recomputed on every check, including a re-check of the current tab, so a change
                // in canPublish appears the next time any tab is checked.
                publishButton.setVisibility((canPublish && selectedChannel == shineChannel) ? View.VISIBLE : View.GONE);

                // A re-check of the tab that is already current stops here, so select() and the
                // filter-bar switch run only on a real change of channel.
                if (currentChannel != selectedChannel) {
                    currentChannel = selectedChannel;
                    currentChannel.select();
                    if (currentChannel.hasFilter()) {
                        filterBar.showFilter();
                    } else {
                        filterBar.hideFilter();
                    }
                }
            }
        });
        LayoutDirectionUtils.applyLayoutDirection(bannerView);

        // Called here with false, so a logged-in user sees the content view rather than the
        // permission-denied view until loadChannels decides otherwise.
        updateViewState(false);

        // Tip when scrolled to the bottom and there is no more data
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Shows the "no more data" toast only when the current channel reports all pages
                // loaded and the user is scrolling down.
                if (currentChannel != null && currentChannel.isAllLoaded()) {
                    if (scrollY > oldScrollY) {
                        // The bottom is reached when scrollY equals the child's measured height
                        // minus the viewport's height. Example: a 2400 px child in an 800 px
                        // viewport fires at scrollY 1600; any other offset shows nothing.
                        if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                            ToastUtils.showToastRes(TechnicalChallengeFragment.this.getContext(), R.string.data_finished_tips);
                        }
                    }
                }
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        String pageUrl = null;
        String eventValue = "";
        int id = v.getId();
        if (id == R.id.text_uncover) {
            pageUrl = "https://www.portal.example/#/person/my/questions?tab=2";
            eventValue = "1";
        } else if (id == R.id.text_recommend) {
            pageUrl = "https://www.portal.example/#/person/my/questions?tab=1";
            eventValue = "2";
        } else if (id == R.id.text_my_revealed) {
            pageUrl = "https://www.portal.example/#/person/my/questions";
            eventValue = "3";
        } else if (id == R.id.share_icon) {
            String shareTitle = getString(R.string.home_challenges_share_title);
            String shareUrl = "https://www.portal.example/#/questions";
            // The default title and path belong to the puzzle list. Spark award and shine append
            // their own path segment and swap the title; any other channel, including null, keeps
            // the defaults.
            if (currentChannel == sparkAwardChannel) {
                shareTitle = getString(R.string.home_spark_share_title);
                shareUrl += "/sparks";
            } else if (currentChannel == shineChannel) {
                shareTitle = getString(R.string.home_shine_share_title);
                shareUrl += "/shine";
            }
            ShareUtil.ShareBuilder builder = ShareUtil.create(getActivity(), shareTitle, shareUrl);
            // Only the shine channel gets its own summary; every other channel, spark award
            // included, uses the challenges summary.
            builder.setShareSummary(currentChannel == shineChannel
                    ? LanguageProvider.getString(getActivity(), "home_shine_share_summary")
                    : LanguageProvider.getString(getActivity(), "home_challenges_share_summary"));
            builder.setShareImgUrl("https://www.portal.example/shareLogo.png");
            builder.show();
            // The tab position is reported one-based, so the first tab sends "1".
            AnalyticsTracker.traceFunctionEventWithPosition("app_challenges_function", "\u5206\u4eab\u6309\u94ae", "" + (selectedTabIndex + 1), "", "");
        } else if (id == R.id.floating_button) {
            AnalyticsTracker.traceFunctionEventWithPosition("app_challenges_function", "\u70b9\u51fb\u53d1\u5e03", "", "", "");
            startActivity(new Intent(getContext(), SparkShineActivity.class));
        }
        // Reached only for the three "my" entries; the navigation and the analytics event both use
        // the value chosen in the matching branch above.
        if (pageUrl != null) {
            gotoDetailByUrl(false, pageUrl, "", "\u96be\u9898\u63ed\u699c\u680f\u76ee", true);
            AnalyticsTracker.traceFunctionEventWithPosition("app_challenges_function", "\u6211\u7684\u63ed\u699c", eventValue, "", "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isAdded()) {
            LayoutDirectionUtils.applyLayoutDirection(bannerView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribe from the event
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfPending();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            setStatusBarColor(Color.WHITE);
            refreshIfPending();
        }
    }

    /**
     * Refreshes the group's tabs, then either shows a state view when there are none or shows the
     * tabs and loads the current one. hasChannelPermission is always true here, so an empty list
     * calls updateViewState(true). That shows the permission-denied view unless the login state
     * selects the unauthorized or guest view first. canPublish is read last and reaches the
     * publish button only through the tab-check listener.
     */
    public final void loadChannels() {
        channelManager.update();
        List<ListTab> channels = channelManager.getTabs();
        boolean hasChannelPermission = true;
        if (channels.isEmpty()) {
            updateViewState(hasChannelPermission);
        } else {
            showChannels(channels);
        }
        canPublish = LoginManager.getInstance().getColumnPermissions("shine", "add");
    }

    /**
     * Turns load-more back on before asking the current channel to reload; with no current channel
     * nothing happens.
     */
    public final void reloadCurrentChannel() {
        if (currentChannel != null) {
            refreshLayout.setEnableLoadMore(true);
            currentChannel.reload();
        }
    }

    /**
     * Only opens the current channel's filter dialog. The query itself is changed later, in the
     * dialog's confirm listener, which ends with applyFilter.
     */
    public final void refreshCurrentChannel() {
        if (currentChannel != null) {
            currentChannel.showFilterDialog();
        }
    }

    /**
     * The flag is cleared only after loadChannels returns, so if loadChannels throws the flag
     * stays set for the next resume or visibility change.
     */
    public final void refreshIfPending() {
        if (pendingRefresh) {
            loadChannels();
            pendingRefresh = false;
        }
    }

    @Subscribe
    public void MainEvent(BusEvent event) {
        int what = event.getCode();
        if (10002 == what || 10001 == what) {
            viewModel.loadBanner("puzzle", "puzzleTopBanner", channelManager.contains(topicsChannel));
            viewModel.loadStat("puzzle", LoginManager.getInstance().getUserId());
            updateViewState(false);
            if (currentChannel != null) {
                currentChannel.reset();
            }
            pendingRefresh = true;
        } else if (10003 == what) {
            refreshIfPending();
        } else if (30001 == what) {
            updateViewState(false);
            refreshIfPending();
        } else if (10011 == what) {
            pendingRefresh = true;
        }
    }

    /**
     * Requires a non-empty list, which loadChannels guarantees. It shows content, sets the tab
     * titles and restores the remembered tab, falling back to 0 when that index is gone: an index
     * of 2 with only two tabs becomes 0. It then selects and reloads that channel and reloads
     * banner and statistics. This method does not touch the filter bar or the publish button.
     */
    public final void showChannels(List<ListTab> channels) {
        showContentView();
        CharSequence[] tabTitles = channelManager.getTitles();
        tabGroup.setTabs(tabTitles);

        if (selectedTabIndex >= channels.size()) {
            selectedTabIndex = 0;
        }
        currentChannel = channels.get(selectedTabIndex);

        currentChannel.select();
        reloadCurrentChannel();
        viewModel.loadBanner("puzzle", "puzzleTopBanner", channelManager.contains(topicsChannel));
        viewModel.loadStat("puzzle", LoginManager.getInstance().getUserId());
    }

    /**
     * The reported value is inverted: an argument of 1 (popularity) sends "0", and any other
     * value, including 0 (time), sends "1". If the current channel is none of the three compared,
     * or null, nothing is sent.
     */
    public final void trackFilterClick(int country) {
        if (currentChannel == puzzleChannel) {
            AnalyticsTracker.traceFunctionEventWithPosition("app_challenges_function", "\u96be\u9898\u5217\u8868\u6392\u5e8f", (country == 1 ? 0 : 1) + "", "", "");
        } else if (currentChannel == sparkAwardChannel) {
            AnalyticsTracker.traceFunctionEventWithPosition("app_challenges_function", "\u706b\u82b1\u5956\u5217\u8868\u987a\u5e8f", (country == 1 ? 0 : 1) + "", "", "");
        } else if (currentChannel == shineChannel) {
            AnalyticsTracker.traceFunctionEventWithPosition("app_challenges_function", "\u8bfe\u9898\u627e\u6280\u672f\u5217\u8868\u987a\u5e8f", (country == 1 ? 0 : 1) + "", "", "");
        }
    }

    /**
     * Unauthorized users always get the unauthorized view. Guests get the guest view only when
     * there are no tabs. Every other case shows the permission-denied view when the argument is
     * true and content otherwise, and returns before the page-view event that only the first two
     * branches send.
     */
    public final void updateViewState(boolean favoriteChannel) {
        LoginManager.LoginState loginState = LoginManager.getInstance().getLoginState();
        String eventName;
        if (loginState == LoginManager.LoginState.UNAUTHORIZED) {
            showUnauthorizedView();
            eventName = "\u8ba4\u8bc1\u9875\u9762\u66dd\u5149";
        } else if (loginState == LoginManager.LoginState.GUEST && channelManager.getTabs().isEmpty()) {
            showGuestView();
            eventName = "app\u767b\u5f55\u5165\u53e3\u66dd\u5149";
        } else {
            if (favoriteChannel) {
                showPermissiondeniedView();
            } else {
                showContentView();
            }
            return;
        }
        AnalyticsTracker.traceCommonFunctionEvent("page_view", eventName, "\u96be\u9898\u63ed\u699c");
    }

    /**
     * Modify the empty data prompt
     */
    public final void refreshEmptyVisibility() {
        // Hides the prompt as soon as the adapter has items, but shows it only when the list is
        // empty and the current channel reports all pages loaded. An empty list that is still
        // loading keeps its previous prompt state, and with no adapter nothing changes.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            if (adapter.getItemCount() > 0) {
                emptyText.setVisibility(View.GONE);
            } else {
                ListTab channel = currentChannel;
                if (channel != null && channel.isAllLoaded()) {
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Ends whichever gesture is active: a pull-to-refresh closes after a 500 ms delay and a
     * load-more closes at once. In any other state it does nothing, so every list observer can
     * call it on each emission.
     */
    public final void finishRefresh() {
        RefreshState state = refreshLayout.getState();
        if (state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(500);
        } else if (state == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Pull-to-refresh reloads the current channel, posts bus event 10006 (which this fragment's
     * own subscriber has no branch for) and reloads banner and statistics. Load-more delegates to
     * the current channel.
     */
    public final class RefreshListener implements OnRefreshLoadMoreListener {

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            AnalyticsTracker.traceCommonFunctionEvent("app_common_function", "\u4e0b\u6ed1\u5237\u65b0", "\u96be\u9898\u63ed\u699c");
            reloadCurrentChannel();
            EventBus.getDefault().post(new BusEvent(10006, ""));
            viewModel.loadBanner("puzzle", "puzzleTopBanner", channelManager.contains(topicsChannel));
            viewModel.loadStat("puzzle", LoginManager.getInstance().getUserId());
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            AnalyticsTracker.traceCommonFunctionEvent("app_common_function", "\u4e0a\u6ed1\u52a0\u8f7d", "\u96be\u9898\u63ed\u699c");
            if (currentChannel != null) {
                currentChannel.loadMore();
            }
        }
    }

    /**
     * Lists spark award content through loadSparkList. Each hotspot record is converted into a
     * RecommendActivityList item for a ColumnGeneralAdapter, and the filter dialog offers only a
     * date range.
     */
    public final class SparkAwardChannel extends ListTab {
        public SparkAwardChannel(String channelType) {
            super(channelType);
        }

        @Override
        public SortColumnInfo createColumnInfo() {
            return new SortColumnInfo() {
                @Override
                public ItemListUpdater<RecommendActivityList> createAdapter() {
                    // The adapter has no click listener yet; observeData attaches one, and it
                    // casts getAdapter() to this type to do so.
                    return new ColumnGeneralAdapter(new ArrayList(), -1, getContext(), "");
                }
            };
        }

        @Override
        public SortListener createSortListener() {
            return new SortListener() {
                @Override
                public void applySort(QueryParams request, SortType type) {
                    request.setCurrent("1");
                    request.setSize("10");
                    request.setState("0");
                    request.setPublished("1");
                    request.setLang(LanguageProvider.getCurrentLanguage());
                    request.setSortBy(type == SortType.TIME ? getTimeSortKey() : getHotSortKey());
                }

                @Override
                public void onLoadFirstPage(QueryParams request) {
                    viewModel.loadSparkList("sparkAward", request);
                }

                @Override
                public void onLoadMore(QueryParams request) {
                    viewModel.loadSparkList("sparkAward", request);
                }
            };
        }

        @Override
        public MultiFilterDialog createFilterDialog() {
            MultiFilterDialog dialog = new MultiFilterDialog(getContext());

            dialog.addDateFilter("date");

            dialog.setConfirmListener(new MultiFilterDialog.OnConfirmListener() {
                @Override
                public void onConfirm(Map<String, MultiFilterDialog.SelectedOption> filters) {
                    // The channel's own query parameters are edited in place, and applyFilter runs
                    // even when no date was chosen.
                    QueryParams request = getQueryParams();
                    MultiFilterDialog.SelectedOption filterItem = filters.get("date");
                    if (filterItem != null) {
                        Object selected = filterItem.value;
                        if (selected != null) {
                            long startTime = 0;
                            long endTime = 0;
                            // Index 0 is the unrestricted choice and sends 0 for both bounds. Any
                            // other choice starts at DateUtils.offsetDate for the option's own
                            // index and ends now. Date.getTime() is in milliseconds, so dividing
                            // by 1000 gives seconds (5250 ms becomes 5), and the start is divided
                            // the same way.
                            if (filterItem.index > 0) {
                                MultiFilterDialog.FilterOption filterDate = (MultiFilterDialog.FilterOption) selected;
                                Date date = new Date();
                                startTime = DateUtils.offsetDate(filterDate.index, date) / 1000;
                                endTime = date.getTime() / 1000;
                            }
                            request.setBeginTime(startTime);
                            request.setEndTime(endTime);
                        }
                    }
                    applyFilter();
                }
            });

            return dialog;
        }

        @Override
        public void observeData() {
            ((ColumnGeneralAdapter) getAdapter()).setItemClickListener(new ColumnGeneralAdapter.ItemClickListener() {
                @Override
                public void onItemClick(RecommendActivityList item, final int position) {
                    // A click marks the item read, stores it as last read under a key built from
                    // the user id, opens it, and reports the position as the adapter passed it.
                    SharedPreferencesUtils.setRead(getContext(), item.getContentId());
                    RecommendLinkManager f = RecommendLinkManager.getInstance();
                    String url = f.buildLinkWithSub("sparkAward", item.getContentId(), "");
                    LastRead lastRead = new LastRead(item.getTitle(), url);
                    SharedPreferencesUtils.saveLastRead("last_read_" + LoginManager.getInstance().getUserId(), lastRead);

                    gotoDetailByUrl(true, url, item.getTitle());
                    AnalyticsTracker.traceFunctionEventWithPosition("app_challenges_function", "\u706b\u82b1\u5956\u5217\u8868", "" + position, url, item.getTitle());
                }
            });

            viewModel.getSparkList().observe(getViewLifecycleOwner(), new Observer<AcademicHotspotList>() {
                @Override
                public void onChanged(AcademicHotspotList academicHotspotList) {
                    // Gesture indicators are closed before the null check, so a null result does
                    // not leave the refresh or load-more spinner running.
                    finishRefresh();

                    if (academicHotspotList == null) {
                        Logger.info("TechnicalChallengeFragment", "getSparkList(), data == null");
                        return;
                    }

                    List<AcademicHotspot> data = academicHotspotList.getRecords();
                    List<RecommendActivityList> records = null;

                    // A video item takes the first video's cover and duration and is typed
                    // sparkVideo; every other item is typed sparkArticle. A missing or empty
                    // record list sends null to setPageData.
                    if (data != null && data.size() > 0) {
                        records = new ArrayList<>();
                        for (AcademicHotspot item : data) {
                            List<ContentVideo> video = item.getContentVideos();
                            RecommendActivityList recommendItem = new RecommendActivityList(item.getContentId(), item.getColumnType(),
                                    item.getTitle(), "", "", item.getContent(), item.getViews(),
                                    item.getCreator().getName(), item.getPublishTime(), item.getFavorites(),
                                    null, item.getReason(), item.getState());
                            recommendItem.setSummary(item.getSummary());
                            if (video != null && video.size() > 0) {
                                recommendItem.setColumnType("sparkVideo");
                                recommendItem.setCover(video.get(0).cover);
                                recommendItem.setDuration(video.get(0).totalTime);
                            } else {
                                recommendItem.setColumnType("sparkArticle");
                            }
                            records.add(recommendItem);
                        }
                        setPageData(academicHotspotList.getCurrent(), academicHotspotList.getPages(), records);
                    } else {
                        setPageData(academicHotspotList.getCurrent(), academicHotspotList.getPages(), records);
                    }
                    refreshEmptyVisibility();
                }
            });
        }

        /**
         * Every channel returns these same fragment views, so they must already have been looked
         * up in initView when the base class asks for them.
         */
        @Override
        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        @Override
        public SmartRefreshLayout getRefreshLayout() {
            return refreshLayout;
        }

        /**
         * Turns load-more back on for the shared refresh layout before the base reload, so paging
         * is allowed again whatever state the layout was left in.
         */
        @Override
        public void reload() {
            refreshLayout.setEnableLoadMore(true);
            super.reload();
        }
    }

    /**
     * Lists puzzles with a ChallengeListAdapter that reports clicks on top-level challenges and on
     * their sub-challenges separately. Its filter dialog has cover status, optional ideas, domain,
     * date and challenge-path groups, and the view model supplies the domain and path options.
     */
    public final class PuzzleChannel extends ListTab {
        public PuzzleChannel(String channelType) {
            super(channelType);
        }

        @Override
        public SortColumnInfo createColumnInfo() {
            return new SortColumnInfo() {
                @Override
                public ItemListUpdater<TechnicalChallenge> createAdapter() {
                    return new ChallengeListAdapter(getContext(), new ChallengeListAdapter.OnChallengeClickListener() {
                        @Override
                        public void onChallengeClick(TechnicalChallenge item, final int position) {
                            SharedPreferencesUtils.setRead(getContext(), item.getContentId());
                            RecommendLinkManager f = RecommendLinkManager.getInstance();
                            // The link is built from the item's own column type, not from a fixed
                            // channel name as in the other channels.
                            String url = f.buildLinkWithSub(item.getColumnType(), item.getContentId(), "");
                            LastRead lastRead = new LastRead(item.getTitle(), url);
                            SharedPreferencesUtils.saveLastRead("last_read_" + LoginManager.getInstance().getUserId(), lastRead);
                            gotoDetailByUrl(true, url, item.getTitle());
                            AnalyticsTracker.traceFunctionEventWithPosition("app_challenges_function", "\u96be\u9898\u671f\u6570\u6807\u9898", "" + position, url, item.getTitle());
                        }

                        @Override
                        public void onPuzzleItemClick(String parentId, PuzzleSub item, final int subposition) {
                            // The sub-challenge list marks the reading state
                            SharedPreferencesUtils.setRead(getContext(), item.getContentId());
                            // Sub-challenge links are built directly from the parent id and the
                            // sub-item's content id, without going through RecommendLinkManager.
                            String url = "https://www.portal.example/#/questions/" + parentId + "?sub=" + item.getContentId();
                            LastRead lastRead = new LastRead(item.getTitle(), url);
                            SharedPreferencesUtils.saveLastRead("last_read_" + LoginManager.getInstance().getUserId(), lastRead);
                            gotoDetailByUrl(true, url, item.getTitle());
                            // Report clicks on the secondary challenge list
                            AnalyticsTracker.traceFunctionEventWithPosition("app_challenges_function", "\u5b50\u96be\u9898\u5217\u8868", "" + subposition, url, item.getTitle());
                        }
                    });
                }
            };
        }

        @Override
        public SortListener createSortListener() {
            return new SortListener() {
                @Override
                public void applySort(QueryParams request, SortType type) {
                    request.setCurrent("1");
                    request.setSize("10");
                    request.setState("0");
                    request.setPublished("1");
                    request.setLang(LanguageProvider.getCurrentLanguage());
                    request.setSortBy(type == SortType.TIME ? getTimeSortKey() : getHotSortKey());
                }

                @Override
                public void onLoadFirstPage(QueryParams request) {
                    viewModel.loadPuzzleList("puzzle", request);
                }

                @Override
                public void onLoadMore(QueryParams request) {
                    viewModel.loadPuzzleList("puzzle", request);
                }
            };
        }

        @Override
        public MultiFilterDialog createFilterDialog() {
            MultiFilterDialog dialog = new MultiFilterDialog(getContext());

            dialog.addCoverStatusFilter("cover_status");

            // The ideas group is added only with view permission on solutions, so its key can be
            // absent from the confirm map; the listener null-checks it.
            if (LoginManager.getInstance().getColumnPermissions("solutions", "view")) {
                dialog.addIdeasFilter("ideas");
            }

            String domainTitle = getString(R.string.filter_direction_title);
            dialog.addFilter(new MultiFilterDialog.FilterGroup<FieldType>("domain", domainTitle) {
                @Override
                public String toLabel(FieldType item) {
                    return item.getName();
                }
            });

            dialog.addDateFilter("date");

            String puzzlepathTitle = getString(R.string.filter_puzzlepath_title);
            dialog.addFilter(new MultiFilterDialog.FilterGroup<FilterItem>("challenge", puzzlepathTitle) {
                @Override
                public String toLabel(FilterItem item) {
                    return item.getName();
                }
            });

            // Options are rebuilt on each emission: index 0 is "all", index 1 is "my
            // subscriptions" only for logged-in users, and level-1 fields follow. The confirm
            // listener depends on this order when it reads the selected index.
            viewModel.getPuzzleDomainFields().observe(getViewLifecycleOwner(), new Observer<List<FieldType>>() {
                @Override
                public void onChanged(List<FieldType> fieldTypes) {
                    List<FieldType> industries = new ArrayList<>();
                    FieldType item = new FieldType();
                    item.setName(getString(R.string.filter_all));
                    industries.add(item);
                    if (LoginManager.getInstance().getUserIsLogin()) {
                        FieldType subscribedItem = new FieldType();
                        subscribedItem.setName(getString(R.string.filter_mysubs));
                        industries.add(subscribedItem);
                    }
                    for (FieldType industry : fieldTypes) {
                        if (industry.getLevel() == 1) {
                            industries.add(industry);
                        }
                    }
                    dialog.updateOptions("domain", industries);
                }
            });

            viewModel.getPuzzleFilterList().observe(getViewLifecycleOwner(), new Observer<PuzzleFilterList>() {
                @Override
                public void onChanged(PuzzleFilterList puzzleFilterList) {
                    if (puzzleFilterList == null) {
                        return;
                    }
                    // A placeholder with an empty id is inserted at index 0, so index 0 means all
                    // paths and the confirm listener sends an empty path id for it.
                    List<FilterItem> puzzleFilters = puzzleFilterList.getPuzzle();
                    FilterItem filterAllItem = new FilterItem();
                    filterAllItem.setId("");
                    filterAllItem.setName(getString(R.string.puzzle_path_all));
                    puzzleFilters.add(0, filterAllItem);
                    dialog.updateOptions("challenge", puzzleFilters);
                }
            });

            dialog.setConfirmListener(new MultiFilterDialog.OnConfirmListener() {
                @Override
                public void onConfirm(Map<String, MultiFilterDialog.SelectedOption> filters) {
                    QueryParams request = getQueryParams();
                    MultiFilterDialog.SelectedOption coverStatus = filters.get("cover_status");
                    MultiFilterDialog.SelectedOption solutionStatus = filters.get("ideas");
                    MultiFilterDialog.SelectedOption domainStatus = filters.get("domain");
                    MultiFilterDialog.SelectedOption dateStatus = filters.get("date");
                    MultiFilterDialog.SelectedOption puzzlePathStatus = filters.get("challenge");

                    // Index 0 does not set the cover status. Otherwise the chosen option's text is
                    // compared with the localized "covered" string: a match sends "1", anything
                    // else "0", and a missing context sends "".
                    if (coverStatus != null && coverStatus.index > 0) {
                        Context context = getContext();
                        String coverStatusValue = "";
                        if (null != context) {
                            if (context.getString(R.string.cover_status_cover).equals(((MultiFilterDialog.FilterOption) coverStatus.value).text)) {
                                coverStatusValue = "1";
                            } else {
                                coverStatusValue = "0";
                            }
                        }
                        request.setCoverStatus(coverStatusValue);
                    }
                    if (solutionStatus != null && solutionStatus.index > 0) {
                        // The ideas value is the selected index itself, so the third option (index
                        // 2) sends "2".
                        request.setIdeas(String.valueOf(solutionStatus.index));
                    }
                    // isFilterDomain ends up true only for a real selection at index 1 or above;
                    // index 0 sends empty domain and follow ids. Example: logged in, index 1 sends
                    // follow "1" and no domain. Logged out, index 1 is the first real field,
                    // because no subscriptions entry was added, and that field's id is sent.
                    boolean isFilterDomain = false;
                    if (domainStatus != null && domainStatus.value != null) {
                        isFilterDomain = true;
                        String domainTypeId = "";
                        String subscribeTypeId = "";
                        if (domainStatus.index <= 0) {
                            // Nothing selected means all
                            isFilterDomain = false;
                        } else if (LoginManager.getInstance().getUserIsLogin() && domainStatus.index == 1) {
                            subscribeTypeId = "1";
                        } else {
                            domainTypeId = ((FieldType) domainStatus.value).getId();
                        }
                        request.setDomainId(domainTypeId);
                        request.setFollow(subscribeTypeId);
                    }
                    // Same date rule as the spark award dialog: index 0 sends 0 for both bounds,
                    // and any other choice sends an offset start and the current time, both in
                    // seconds.
                    if (dateStatus != null) {
                        MultiFilterDialog.FilterOption filterDate = (MultiFilterDialog.FilterOption) dateStatus.value;
                        if (filterDate != null) {
                            long startTime = 0;
                            long endTime = 0;
                            if (dateStatus.index > 0) {
                                Date date = new Date();
                                startTime = DateUtils.offsetDate(filterDate.index, date) / 1000;
                                endTime = date.getTime() / 1000;
                            }
                            request.setBeginTime(startTime);
                            request.setEndTime(endTime);
                        }
                    }
                    if (puzzlePathStatus != null) {
                        Object filterPuzzlePath = puzzlePathStatus.value;
                        if (filterPuzzlePath != null) {
                            String puzzlePathId = "";
                            // Index 0 is the inserted placeholder, so it sends an empty path id
                            // rather than the placeholder's own id.
                            if (puzzlePathStatus.index > 0) {
                                puzzlePathId = ((FilterItem) filterPuzzlePath).getId();
                            }
                            request.setPuzzlePathId(puzzlePathId);
                        }
                    }
                    // The adapter is told whether a domain filter is active; the instanceof check
                    // skips this if the channel's adapter is of another type.
                    ItemListUpdater adapter = getAdapter();
                    if (adapter instanceof ChallengeListAdapter) {
                        ((ChallengeListAdapter) adapter).setDomainFiltered(isFilterDomain);
                    }
                    applyFilter();
                    // The analytics label joins the domain name, date text and path name. A
                    // missing selection or an unexpected type throws inside the try and is only
                    // printed, after applyFilter has already run.
                    try {
                        AnalyticsTracker.traceFunctionEventWithPosition("app_challenges_function", "\u96be\u9898\u5217\u8868\u7b5b\u9009", "", "", ((FieldType) domainStatus.value).getName() + "," + ((MultiFilterDialog.FilterOption) dateStatus.value).text + "," + ((FilterItem) puzzlePathStatus.value).getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Both option lists are requested after their observers are registered, so the results
            // fill this dialog's groups.
            viewModel.loadPuzzleDomainFields();
            viewModel.loadPuzzleFilterList();

            return dialog;
        }

        @Override
        public void observeData() {
            viewModel.getPuzzleList().observe(getViewLifecycleOwner(), new Observer<BaseRecords<TechnicalChallenge>>() {
                @Override
                public void onChanged(BaseRecords<TechnicalChallenge> technicalChallenges) {
                    finishRefresh();

                    if (technicalChallenges == null) {
                        Logger.warnFormat("TechnicalChallengeFragment", "getPuzzleList() ", "technicalChallenges is null");
                        return;
                    }

                    List<TechnicalChallenge> data = technicalChallenges.getRecords();
                    // An empty or missing record list is passed to setPageData as null rather than
                    // as an empty list.
                    if (data != null && data.size() > 0) {
                        setPageData(technicalChallenges.getCurrent(), technicalChallenges.getPages(), data);
                    } else {
                        setPageData(technicalChallenges.getCurrent(), technicalChallenges.getPages(), null);
                    }

                    refreshEmptyVisibility();
                }
            });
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
        public void reload() {
            refreshLayout.setEnableLoadMore(true);
            super.reload();
        }
    }

    /**
     * Lists topics through loadList with a ColumnGeneralAdapter whose click listener is set when
     * the adapter is created. Clicks open the topic by id through gotoDetail and report under a
     * separate analytics function name. Its dialog filters by industry, academic direction and
     * date.
     */
    public final class TopicsChannel extends ListTab {
        public TopicsChannel(String channelType) {
            super(channelType);
        }

        @Override
        public SortColumnInfo createColumnInfo() {
            return new SortColumnInfo() {
                @Override
                public ItemListUpdater<RecommendActivityList> createAdapter() {
                    ColumnGeneralAdapter adapter = new ColumnGeneralAdapter(new ArrayList(), -1, getActivity(), "app_challenges_function");
                    adapter.setItemClickListener(new ColumnGeneralAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(final RecommendActivityList item, final int position) {
                            String topicId = item.getContentId();
                            // Items without a content id are logged and ignored, so no empty topic
                            // link is opened or reported.
                            if (TextUtils.isEmpty(topicId)) {
                                Logger.info("TechnicalChallengeFragment", "item click, contentId == null");
                                return;
                            }
                            String url = "https://www.portal.example/#/topics/" + topicId;
                            gotoDetail(url, item.getTitle());
                            AnalyticsTracker.traceFunctionEventWithPosition("app_findtechnology_fuction", "\u8bfe\u9898\u627e\u6280\u672f\u5217\u8868", "" + position, url, item.getTitle());
                        }
                    });
                    return adapter;
                }
            };
        }

        @Override
        public SortListener createSortListener() {
            return new SortListener() {
                @Override
                public void applySort(QueryParams request, SortType type) {
                    request.setCurrent("1");
                    request.setSize("10");
                    request.setState("0");
                    request.setPublished("1");
                    request.setLang(LanguageProvider.getCurrentLanguage());
                    request.setSortBy(type == SortType.TIME ? getTimeSortKey() : getHotSortKey());
                }

                @Override
                public void onLoadFirstPage(QueryParams request) {
                    viewModel.loadList("topics", request);
                }

                @Override
                public void onLoadMore(QueryParams request) {
                    viewModel.loadList("topics", request);
                }
            };
        }

        @Override
        public MultiFilterDialog createFilterDialog() {
            MultiFilterDialog dialog = new MultiFilterDialog(getContext());

            String puzzleTitle = getString(R.string.flitert_puzzle);
            dialog.addFilter(new MultiFilterDialog.FilterGroup<FieldType>("industry", puzzleTitle) {
                @Override
                public String toLabel(FieldType item) {
                    return item.getName();
                }
            });

            String industryTitle = getString(R.string.filter_direction_title);
            dialog.addFilter(new MultiFilterDialog.FilterGroup<FieldType>("academic", industryTitle) {
                @Override
                public String toLabel(FieldType item) {
                    return item.getName();
                }
            });

            dialog.addDateFilter("date");

            // Industry options have only "all" plus level-1 fields and no subscriptions entry, so
            // index 0 means all and every other index is a field.
            viewModel.getIndustryDomains().observe(getViewLifecycleOwner(), new Observer<List<FieldType>>() {
                @Override
                public void onChanged(List<FieldType> fieldTypes) {
                    List<FieldType> industries = new ArrayList<>();
                    FieldType item = new FieldType();
                    item.setName(getString(R.string.filter_all));
                    industries.add(item);
                    for (FieldType industry : fieldTypes) {
                        if (industry.getLevel() == 1) {
                            industries.add(industry);
                        }
                    }
                    dialog.updateOptions("industry", industries);
                }
            });

            // Same layout as the puzzle domain options: "all", then "my subscriptions" when logged
            // in, then level-1 fields.
            viewModel.getAcademicDomains().observe(getViewLifecycleOwner(), new Observer<List<FieldType>>() {
                @Override
                public void onChanged(List<FieldType> fieldTypes) {
                    List<FieldType> industries = new ArrayList<>();
                    FieldType item = new FieldType();
                    item.setName(getString(R.string.filter_all));
                    industries.add(item);
                    if (LoginManager.getInstance().getUserIsLogin()) {
                        FieldType subscribedItem = new FieldType();
                        subscribedItem.setName(getString(R.string.filter_mysubs));
                        industries.add(subscribedItem);
                    }
                    for (FieldType industry : fieldTypes) {
                        if (industry.getLevel() == 1) {
                            industries.add(industry);
                        }
                    }
                    dialog.updateOptions("academic", industries);
                }
            });

            dialog.setConfirmListener(new MultiFilterDialog.OnConfirmListener() {
                @Override
                public void onConfirm(Map<String, MultiFilterDialog.SelectedOption> filters) {
                    QueryParams request = getQueryParams();
                    MultiFilterDialog.SelectedOption industryFilter = filters.get("industry");
                    MultiFilterDialog.SelectedOption domainStatus = filters.get("academic");
                    MultiFilterDialog.SelectedOption dateStatus = filters.get("date");

                    if (null != industryFilter && null != industryFilter.value) {
                        // Index 0 sends an empty topics domain id; any other index sends the
                        // selected field's id.
                        request.setTopicsDomainId(industryFilter.index > 0 ? ((FieldType) industryFilter.value).getId() : "");
                    }
                    if (null != domainStatus && null != domainStatus.value) {
                        String domainTypeId = "";
                        String subscribeTypeId = "";
                        // Same index rule as the puzzle domain filter, but no domain-filtered flag
                        // is kept or passed to the adapter here.
                        if (domainStatus.index <= 0) {
                            // Nothing selected means all
                        } else if (LoginManager.getInstance().getUserIsLogin() && domainStatus.index == 1) {
                            subscribeTypeId = "1";
                        } else {
                            domainTypeId = ((FieldType) domainStatus.value).getId();
                        }
                        request.setDomainId(domainTypeId);
                        request.setFollow(subscribeTypeId);
                    }
                    if (null != dateStatus) {
                        MultiFilterDialog.FilterOption filterDate = (MultiFilterDialog.FilterOption) dateStatus.value;
                        if (null != filterDate) {
                            long startTime = 0;
                            long endTime = 0;
                            if (dateStatus.index > 0) {
                                Date date = new Date();
                                startTime = DateUtils.offsetDate(filterDate.index, date) / 1000;
                                endTime = date.getTime() / 1000;
                            }
                            request.setBeginTime(startTime);
                            request.setEndTime(endTime);
                        }
                    }
                    applyFilter();
                    try {
                        // Any missing selection or cast failure while building the label is
                        // printed and ignored; the filter was already applied.
                        AnalyticsTracker.traceFunctionEventWithPosition("app_findtechnology_fuction", "\u8bfe\u9898\u627e\u6280\u672f\u5217\u8868\u7b5b\u9009", "", "", ((FieldType) industryFilter.value).getName()
                              + "," + ((MultiFilterDialog.FilterOption) dateStatus.value).text
                              + "," + ((FieldType) domainStatus.value).getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Requests both option lists after the observers above are registered.
            viewModel.loadFields();
            viewModel.loadDomains();

            return dialog;
        }

        @Override
        public void observeData() {
            viewModel.getTopicRecords().observe(getViewLifecycleOwner(), new Observer<BaseRecords<RecommendActivityList>>() {
                @Override
                public void onChanged(BaseRecords<RecommendActivityList> academicHotspotList) {
                    finishRefresh();

                    if (academicHotspotList == null) {
                        Logger.warnFormat("TechnicalChallengeFragment", "getTopicsList() ", "data is null");
                        return;
                    }
                    List<RecommendActivityList> records = academicHotspotList.getRecords();
                    if (records != null && records.size() > 0) {
                        setPageData(academicHotspotList.getCurrent(), academicHotspotList.getPages(), records);
                    } else {
                        setPageData(academicHotspotList.getCurrent(), academicHotspotList.getPages(), null);
                    }

                    refreshEmptyVisibility();
                }
            });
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
        public void reload() {
            refreshLayout.setEnableLoadMore(true);
            super.reload();
        }
    }

    /**
     * Lists shine posts through loadShineList. Unlike the other three channels, its sort sets no
     * published flag. Results are copied field by field into RecommendActivityList items typed
     * shine, and the dialog has only the academic direction group.
     */
    public final class ShineChannel extends ListTab {
        public ShineChannel(String channelType) {
            super(channelType);
        }

        @Override
        public SortColumnInfo createColumnInfo() {
            return new SortColumnInfo() {
                @Override
                public ItemListUpdater<RecommendActivityList> createAdapter() {
                    return new ColumnGeneralAdapter(new ArrayList(), -1, getContext(), "");
                }
            };
        }

        @Override
        public SortListener createSortListener() {
            return new SortListener() {
                // Same page "1" with 10 rows, state and language setup as the other channels,
                // without setPublished.
                @Override
                public void applySort(QueryParams request, SortType type) {
                    request.setCurrent("1");
                    request.setSize("10");
                    request.setState("0");
                    request.setLang(LanguageProvider.getCurrentLanguage());
                    request.setSortBy(type == SortType.TIME ? getTimeSortKey() : getHotSortKey());
                }

                @Override
                public void onLoadFirstPage(QueryParams request) {
                    viewModel.loadShineList(request);
                }

                @Override
                public void onLoadMore(QueryParams request) {
                    viewModel.loadShineList(request);
                }
            };
        }

        @Override
        public MultiFilterDialog createFilterDialog() {
            MultiFilterDialog dialog = new MultiFilterDialog(getContext());

            String academicTitle = getString(R.string.filter_direction_title);
            dialog.addFilter(new MultiFilterDialog.FilterGroup<FieldType>("academic", academicTitle) {
                @Override
                public String toLabel(FieldType item) {
                    return item.getName();
                }
            });

            // Same option layout as the other academic groups, so index 1 means "my subscriptions"
            // only when logged in.
            viewModel.getShineAcademicFields().observe(getViewLifecycleOwner(), new Observer<List<FieldType>>() {
                @Override
                public void onChanged(List<FieldType> fieldTypes) {
                    List<FieldType> academics = new ArrayList<>();
                    FieldType item = new FieldType();
                    item.setName(getString(R.string.filter_all));
                    academics.add(item);
                    if (LoginManager.getInstance().getUserIsLogin()) {
                        FieldType subscribedItem = new FieldType();
                        subscribedItem.setName(getString(R.string.filter_mysubs));
                        academics.add(subscribedItem);
                    }
                    for (FieldType academic : fieldTypes) {
                        if (academic.getLevel() == 1) {
                            academics.add(academic);
                        }
                    }
                    dialog.updateOptions("academic", academics);
                }
            });

            dialog.setConfirmListener(new MultiFilterDialog.OnConfirmListener() {
                @Override
                public void onConfirm(Map<String, MultiFilterDialog.SelectedOption> filters) {
                    QueryParams request = getQueryParams();
                    MultiFilterDialog.SelectedOption academicStatus = filters.get("academic");
                    // Index 0 sends empty domain and follow ids. Index 1 sends follow "1" when
                    // logged in; otherwise the selected field's id is sent.
                    if (null != academicStatus && null != academicStatus.value) {
                        String domainTypeId = "";
                        String subscribeTypeId = "";
                        if (academicStatus.index <= 0) {
                            // Nothing selected means all
                        } else if (LoginManager.getInstance().getUserIsLogin() && academicStatus.index == 1) {
                            subscribeTypeId = "1";
                        } else {
                            domainTypeId = ((FieldType) academicStatus.value).getId();
                        }
                        request.setDomainId(domainTypeId);
                        request.setFollow(subscribeTypeId);
                    }
                    applyFilter();
                }
            });

            viewModel.loadShineAcademicFields();

            return dialog;
        }

        /**
         * Attaches the click listener to the adapter from createColumnInfo, then observes shine
         * list results.
         */
        @Override
        public void observeData() {
            ((ColumnGeneralAdapter) getAdapter()).setItemClickListener(new ColumnGeneralAdapter.ItemClickListener() {
                @Override
                public void onItemClick(RecommendActivityList item, final int position) {
                    // A click marks the post read, stores it as last read for this user, opens the
                    // link built for the shine column, and reports the position.
                    SharedPreferencesUtils.setRead(getContext(), item.getContentId());
                    RecommendLinkManager f = RecommendLinkManager.getInstance();
                    String url = f.buildLinkWithSub("shine", item.getContentId(), "");
                    LastRead lastRead = new LastRead(item.getTitle(), url);
                    SharedPreferencesUtils.saveLastRead("last_read_" + LoginManager.getInstance().getUserId(), lastRead);
                    gotoDetailByUrl(true, url, item.getTitle());
                    AnalyticsTracker.traceFunctionEventWithPosition("app_challenges_function", "\u706b\u82b1\u95ea\u8000\u5217\u8868", "" + position, url, item.getTitle());
                }
            });

            viewModel.getShineList().observe(getViewLifecycleOwner(), new Observer<AcademicHotspotList>() {
                @Override
                public void onChanged(AcademicHotspotList academicHotspotList) {
                    // Indicators are closed before the null check so a null result still ends the
                    // gesture.
                    finishRefresh();

                    if (academicHotspotList == null) {
                        Logger.info("TechnicalChallengeFragment", "getSparkShineList(), data == null");
                        return;
                    }

                    List<AcademicHotspot> data = academicHotspotList.getRecords();
                    List<RecommendActivityList> records = null;
                    // Only the fields listed here are copied. Every item gets column type shine,
                    // and an empty or missing record list sends null to setPageData.
                    if (data != null && data.size() > 0) {
                        records = new ArrayList<>();
                        for (AcademicHotspot item : data) {
                            RecommendActivityList recommendItem = new RecommendActivityList();
                            recommendItem.setContentId(item.getContentId());
                            recommendItem.setTitle(item.getTitle());
                            recommendItem.setViews(item.getViews());
                            recommendItem.setComments(item.getComments());
                            recommendItem.setColumnType("shine");
                            recommendItem.setIsTop(item.getIsTop());
                            recommendItem.setHasAttachment(item.getHasAttachment());
                            recommendItem.setIsIncludeImage(item.getIsIncludeImage());
                            recommendItem.setLastCommentTime(item.getLastCommentTime());
                            recommendItem.setPublishTime(item.getPublishTime());
                            records.add(recommendItem);
                        }
                        setPageData(academicHotspotList.getCurrent(), academicHotspotList.getPages(), records);
                    } else {
                        setPageData(academicHotspotList.getCurrent(), academicHotspotList.getPages(), records);
                    }
                    refreshEmptyVisibility();
                }
            });
        }

        @Override
        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        @Override
        public SmartRefreshLayout getRefreshLayout() {
            return refreshLayout;
        }

        /**
         * Like the other channels, re-enables load-more on the shared layout before delegating to
         * the base reload.
         */
        @Override
        public void reload() {
            refreshLayout.setEnableLoadMore(true);
            super.reload();
        }
    }
}
