/*
 * Runs a home feed screen with a top banner pager, an optional horizontal activity strip, a
 * three-item general banner list that moves to the next three items on each pull-to-refresh, a
 * "last read" shortcut card, and an endless list of shuffled recommendations. initData, and later
 * each refresh, asks the view model for slot content and for pools of IDs. The ID observer
 * shuffles the pools and requests the first page through getRequestIds, and the list observer
 * converts and interleaves the returned items into randomAdapter. The fields page, bannerPage and
 * noMoreData are shared between the refresh listeners, the observers and getRequestIds, so page
 * must hold the wanted page before getRequestIds runs. The fragment listens on EventBus from
 * onCreate to onDestroy and reloads when a "refresh_tab" event arrives.
 */
package com.huawei.chaspark.ui.main.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModelProvider;

import com.chaspark.core.adapter.ActivityAdapter;
import com.chaspark.core.adapter.RecommendAdapter;
import unnamed.Logger;
import unnamed.FeaturedViewModel;
import unnamed.ImageViewUtils;
import unnamed.RecommendLinkManager;
import unnamed.ToastUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseFragment;
import com.huawei.chaspark.bean.BaseRecommend;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.bean.LastRead;
import com.huawei.chaspark.beansecond.RandomRecomend;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.beansecond.RequestRandomRecomendId;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zhpan.bannerview.BannerViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaceholderFragment extends BaseFragment {

    // 相关活动ID对应的Id列表
    public List<String> activityIds;
    // 普通推荐Id列表
    public List<String> listIds;
    // 视频推荐Id列表
    public List<String> videoIds;
    /**
     * 1-based page of the random list. Refresh and "refresh_tab" reset it to 1, and load-more
     * raises it before building the request. Page 1 replaces the adapter data; later pages append
     * to it.
     */
    public int page = 1;
    /**
     * 1-based window of three items shown from the homeGeneralBanner slot. Each refresh raises it
     * before the slot reload, so the first refresh shows items 3–5. The slot observer sets it back
     * to 0 or 1 once the list runs out.
     */
    public int bannerPage = 1;
    /**
     * 1 when the "first_start" preference is true (its default), else 0. It is set only in
     * initData and is passed to every random-recommend request.
     */
    public int firstStartFlag;
    // 页面权限
    public boolean detailPermissions;
    // 是否没有更多的数据
    public boolean noMoreData = false;

    // 相关活动
    public LinearLayoutCompat activityContainer;
    public NestedScrollView scrollView;
    public ActivityAdapter activityAdapter;
    public RecommendAdapter randomAdapter;
    public RecommendAdapter bannerAdapter;

    public SmartRefreshLayout refreshLayout;

    public FeaturedViewModel viewModel;
    public BannerViewPager<RecommendActivityList> bannerPager;
    public LinearLayoutCompat lastReadContainer;
    public AppCompatTextView lastReadTitle;

    /**
     * Puts both values into the arguments bundle so they are restored when the fragment is
     * recreated. onCreate reads back detail_permissions, defaulting to false.
     */
    public static PlaceholderFragment newInstance(int index, boolean detailPermissions) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("section_number", index);
        bundle.putBoolean("detail_permissions", detailPermissions);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the same view model and its LiveData are kept across
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(FeaturedViewModel.class);
        if (getArguments() != null) {
            detailPermissions = getArguments().getBoolean("detail_permissions", false);
        }
        // EventBus throws if an object registers twice, so registration only happens when not
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_placeholder;
    }

    @Override
    public void initView(View root) {
        RecyclerView activityList = root.findViewById(R.id.activity_list);
        activityContainer = root.findViewById(R.id.activity_container);
        scrollView = root.findViewById(R.id.scroll_view);
        lastReadContainer = root.findViewById(R.id.last_read_container);
        lastReadTitle = root.findViewById(R.id.last_read_title);
        // The record is stored per account under "last_read_" plus the user ID. Saving null clears
        // it, and the card is hidden right away instead of waiting for onResume.
        root.findViewById(R.id.last_read_close).setOnClickListener(v -> {
            // 清除保存的记录
            SharedPreferencesUtils.saveGsonObject("last_read_" + LoginManager.getInstance().getUserId(),
                null);
            lastReadContainer.setVisibility(View.GONE);
        });
        // The record is cleared before leaving, like the close button, and then the saved URL and
        // title are opened with the page's permission flag.
        root.findViewById(R.id.last_read_content).setOnClickListener(v -> {
            LastRead lastRead = SharedPreferencesUtils.getLastRead();
            if (lastRead != null) {
                // 清除保存的记录
                SharedPreferencesUtils.saveGsonObject("last_read_"
                    + LoginManager.getInstance().getUserId(), null);
                gotoDetailByUrl(detailPermissions, lastRead.getDetailUrl(), lastRead.getTitle());
            }
        });
        // Horizontal strip for the homeActivity slot. Its adapter is only attached once that slot
        // returns at least one item.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        activityList.setLayoutManager(manager);

        RecyclerView generalList = root.findViewById(R.id.general_list);
        generalList.setLayoutManager(new LinearLayoutManager(getContext()));

        RecyclerView randomList = root.findViewById(R.id.random_list);
        randomList.setLayoutManager(new LinearLayoutManager(getContext()));
        List<RecommendActivityList> recommendActivities = new ArrayList<>();
        // Both adapters start empty. bannerAdapter, in banner mode, feeds generalList and receives
        // three-item windows. randomAdapter receives the converted random recommendations.
        bannerAdapter = new RecommendAdapter(new ArrayList<>(), -1, getContext());
        bannerAdapter.setBannerMode(true);
        generalList.setAdapter(bannerAdapter);
        randomAdapter = new RecommendAdapter(recommendActivities, -1, getContext());
        randomList.setAdapter(randomAdapter);
        bannerPager = root.findViewById(R.id.banner_view);
        // Re-run in onConfigurationChanged so the banner size follows rotation.
        ImageViewUtils.adaptBannerSize(bannerPager);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                // A refresh restarts paging and moves the general banner to its next window. The
                // reloaded slot result is then sliced with the new bannerPage.
                page = 1;
                noMoreData = false;
                bannerPage++;
                // Read fresh on each refresh. The privacy push refresh event is only posted once
                // the first start is over.
                boolean firstStart =  (boolean) SharedPreferencesUtils.getParam("first_start", true);
                if (!firstStart) {
                    EventBus.getDefault().post(new BusEvent(100, "refresh_privacypush"));
                }
                // Reloads slot content and the ID pools. The ID observer then requests page 1, and
                // each error callback closes the header so the spinner stops. The pool request
                // still uses firstStartFlag from the last initData.
                viewModel.loadRecommendations("home", buildBannerSlots(), firstStart);
                viewModel.loadRandomRecommendIdsV1("recommendation", firstStartFlag, throwable -> {
                    Logger.info("PlaceholderFragment",
                        "getRandomRecomendIdListFromData:" + throwable.getMessage());
                    refreshLayout.closeHeaderOrFooter();
                });
            }

            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                // Ends the footer's loading state immediately instead of waiting for the list
                // response.
                finishRefreshOrLoad();
                // Without activity IDs nothing is requested and page is not advanced. The ID
                // observer uses the same rule for page 1.
                if (activityIds == null || activityIds.size() <= 0) {
                    refreshLayout.closeHeaderOrFooter();
                    return;
                }
                // Raised before getRequestIds, which slices every pool by page.
                page++;
                viewModel.loadRandomRecommendList("recommendation", firstStartFlag, getRequestIds(), throwable -> {
                    Logger.info("PlaceholderFragment",
                        "getRandomRecomendListFromData:" + throwable.getMessage());
                    refreshLayout.closeHeaderOrFooter();
                });
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                int oldScrollY) {
                // Fires only when scrolling downward lands exactly on the bottom. With a 3000 px
                // child and a 1200 px viewport, that is scrollY 1800.
                if (noMoreData && scrollY > oldScrollY
                    && scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    ToastUtils.showToastRes(getContext(), R.string.no_more_data);
                }
            }
        });
        // 没有更多数据时返回 false
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                return true;
            }

            @Override
            public boolean canLoadMore(View content) {
                // Once getRequestIds marks the last page, pulling the footer no longer starts a
                // load; pulling down to refresh stays allowed.
                return !noMoreData;
            }
        });

        // Each emission holds one entry per requested slot, and each entry is handled by matching
        // its slot name.
        viewModel.getRecommends().observe(getViewLifecycleOwner(), homeRecommendations -> {
            if (homeRecommendations != null && homeRecommendations.size() > 0) {
                for (int i = 0; i < homeRecommendations.size(); i++) {
                    BaseRecommend<RecommendActivityList> columnRecommend = homeRecommendations.get(i);
                    if ("homeBanner1".equals(columnRecommend.getSlot())) {
                        // The homeBanner1 contents go to the banner pager through createBanner.
                        createBanner(bannerPager, 0, columnRecommend.getContents(), "");
                    } else if ("homeActivity".equals(columnRecommend.getSlot())) {
                        List<RecommendActivityList> recommendActivityList = columnRecommend.getContents();
                        // A new adapter is built on every emission. A click opens the custom link
                        // if set, else the detail URL, else a link built from the column type and
                        // content ID.
                        activityAdapter = new ActivityAdapter(getContext(), new ActivityAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(RecommendActivityList data, int position) {
                                String customLink = data.getCustomLink();
                                if (!TextUtils.isEmpty(customLink)) {
                                    gotoDetailByUrl(detailPermissions, customLink, data.getTitle(), "", true);
                                } else {
                                    String detailUrl = data.getDetailUrl();
                                    if (TextUtils.isEmpty(detailUrl)) {
                                        detailUrl = RecommendLinkManager.getInstance().buildLinkWithSub(data.getColumnType(),
                                            data.getContentId(), "");
                                    }
                                    gotoDetailByUrl(detailPermissions, detailUrl, data.getTitle(), "", true);
                                }
                            }
                        }, recommendActivityList);
                        // The strip's visibility is also recomputed in onResume from the login
                        // state, so this only shows it when content exists.
                        if (recommendActivityList != null && recommendActivityList.size() > 0) {
                            activityContainer.setVisibility(View.VISIBLE);
                            activityList.setAdapter(activityAdapter);
                        }
                    } else if ("homeGeneralBanner".equals(columnRecommend.getSlot())) {
                        List<RecommendActivityList> recommendBannerList = columnRecommend.getContents();
                        if (recommendBannerList != null) {
                            int size = recommendBannerList.size();
                            List<RecommendActivityList> bannerList = new ArrayList<>();
                            try {
                                if (size > 0) {
                                    generalList.setVisibility(View.VISIBLE);
                                    // Window n covers indices (n-1)*3 to n*3-1. With 8 items:
                                    // window 1 is 0–2, window 2 is 3–5. Window 3 fails this test,
                                    // so the else branch takes the 2 leftover items, 6 and 7, sets
                                    // bannerPage to 0, and fills with item 0 to give [6,7,0]. The
                                    // next refresh then returns to window 1.
                                    if (size >= bannerPage * 3) {
                                        bannerList.addAll(recommendBannerList.subList((bannerPage - 1) * 3,
                                            bannerPage * 3));
                                    } else {
                                        // With 6 items and window 3, count is 0, so bannerPage
                                        // becomes 1 and items 0–2 are shown. With fewer than 3
                                        // items, or on window 1, the whole list is shown.
                                        if (bannerPage != 1 && size >= 3) {
                                            int count = size % 3;
                                            if (count > 0) {
                                                bannerList.addAll(
                                                    recommendBannerList.subList(size - count, size));
                                                bannerPage = 0;
                                            } else {
                                                bannerPage = 1;
                                            }
                                            // 剩余条数不足3条时，用开头的数据补足
                                            recommendBannerList = recommendBannerList.subList(0, 3 - bannerList.size());
                                        }
                                        bannerList.addAll(recommendBannerList);
                                    }
                                } else {
                                    generalList.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                // If slicing throws, whatever bannerList already holds is still
                                // used below. An empty bannerList leaves the adapter's previous
                                // items on screen.
                                Logger.info("PlaceholderFragment", "homeGeneralBanner:" + e.getMessage());
                            }
                            if (bannerList.size() > 0) {
                                bannerAdapter.setData(bannerList);
                            }
                        }
                    }
                }
            }
        });

        // Each pool is shuffled in place, so every reload asks for the pools in a new random
        // order. Page 1 is requested only when the activity pool is non-empty; otherwise the
        // header is closed so the spinner stops.
        viewModel.getRandomIdsLiveData().observe(getViewLifecycleOwner(), randomRecomendIdList -> {
            if (randomRecomendIdList != null) {
                activityIds = randomRecomendIdList.getActivity();
                Collections.shuffle(activityIds);
                listIds = randomRecomendIdList.getList();
                Collections.shuffle(listIds);
                videoIds = randomRecomendIdList.getVideo();
                Collections.shuffle(videoIds);
                if (activityIds.size() > 0) {
                    viewModel.loadRandomRecommendList("recommendation", firstStartFlag, getRequestIds(), throwable -> {
                        Logger.info("PlaceholderFragment",
                            "getRandomRecomendListFromData:" + throwable.getMessage());
                        refreshLayout.closeHeaderOrFooter();
                    });
                } else {
                    refreshLayout.closeHeaderOrFooter();
                }
            } else {
                Logger.error("PlaceholderFragment", "getRandomRecomendIdList", "randomRecomendIdList is null");
                refreshLayout.closeHeaderOrFooter();
            }
        });
        // Stops the header or footer, then converts "list" items in their returned order and mixes
        // in activity and video items.
        viewModel.getRandomRecomendList().observe(getViewLifecycleOwner(), randomRecomendList -> {
            finishRefreshOrLoad();
            if (randomRecomendList == null) {
                return;
            }
            Logger.info("PlaceholderFragment", "getRandomRecomendList",
                "randomRecomends:" + randomRecomendList.getList().size());
            List<RecommendActivityList> newAllList = new ArrayList<>();
            try {
                List<RandomRecomend> listAll = randomRecomendList.getList();
                List<RandomRecomend> listAllActivity = randomRecomendList.getActivity();
                List<RandomRecomend> listAllVideo = randomRecomendList.getVideo();
                for (int i = 0; i < listAll.size(); i++) {
                    RandomRecomend randomRecomend = listAll.get(i);
                    newAllList.add(convertRecommend(randomRecomend, "list"));
                }
                // With fewer than 3 list items, the first activity and the first video are simply
                // appended.
                if (newAllList.size() < 3) {
                    if (listAllActivity.size() > 0) {
                        newAllList.add(convertRecommend(listAllActivity.get(0), "activity"));
                    }
                    if (listAllVideo.size() > 0) {
                        newAllList.add(convertRecommend(listAllVideo.get(0), "video"));
                    }
                } else {
                    // Otherwise items are inserted at indices 3, 7, 11 and 15. Each insert shifts
                    // later items, so 12 list items grow to 16, with the mixed items three list
                    // items apart. The fallbacks pick videos 2 and 3 or activities 2 and 3, so no
                    // item is reused. ArrayList.add(index) needs index <= size; when it doesn't
                    // hold, the catch below keeps the items added so far.
                    if (listAllActivity.size() > 0) {
                        newAllList.add(3, convertRecommend(listAllActivity.get(0), "activity"));
                    } else {
                        if (listAllVideo.size() > 2) {
                            newAllList.add(3, convertRecommend(listAllVideo.get(2), "video"));
                        }
                    }
                    if (listAllVideo.size() > 0) {
                        newAllList.add(7, convertRecommend(listAllVideo.get(0), "video"));
                    } else {
                        if (listAllActivity.size() > 2) {
                            newAllList.add(7, convertRecommend(listAllActivity.get(2), "activity"));

                        }
                    }
                    if (listAllActivity.size() > 1) {
                        newAllList.add(11, convertRecommend(listAllActivity.get(1), "activity"));
                    } else {
                        if (listAllVideo.size() > 3) {
                            newAllList.add(11, convertRecommend(listAllVideo.get(3), "video"));
                        }
                    }
                    if (listAllVideo.size() > 1) {
                        newAllList.add(15, convertRecommend(listAllVideo.get(1), "video"));
                    } else {
                        if (listAllActivity.size() > 3) {
                            newAllList.add(15, convertRecommend(listAllActivity.get(3), "activity"));
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error("PlaceholderFragment", "getRandomRecomendList", e.getMessage());
            }
            if (newAllList.size() > 0) {
                // An empty result leaves the adapter unchanged.
                if (page == 1) {
                    randomAdapter.setData(newAllList);
                } else {
                    randomAdapter.addData(newAllList);
                }
            }
        });
    }

    /**
     * 关闭刷新和加载
     */
    public final void finishRefreshOrLoad() {
        // SmartRefreshLayout closes the refresh header after a 500 ms delay. A loading footer is
        // closed at once, and any other state is left alone.
        RefreshState refreshState = refreshLayout.getState();
        if (refreshState == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(500);//刷新完成
        } else if (refreshState == RefreshState.Loading) {
            refreshLayout.finishLoadMore();//加载完成
        }
    }

    /**
     * 获取请求数据的ID
     */
    public final RequestRandomRecomendId getRequestIds() {
        // Each page asks for 12 list IDs plus 2 activity and 2 video IDs. A pool adds 2 more when
        // the other pool has fewer than 2*page entries. Example, page 2 with 30 list, 10 activity
        // and 3 video IDs: list IDs 12–23, activity IDs 2–5, video ID 2 only.
        List<String> sendListIds = new ArrayList<>();
        List<String> sendVideoIds = new ArrayList<>();
        List<String> sendActivityIds = new ArrayList<>();
        try {
            // The test is strict, so exactly page*12 IDs counts as the last page. For example, 24
            // IDs on page 2 sends 12–23 and sets noMoreData.
            if (listIds.size() > page * 12) {
                sendListIds.addAll(listIds.subList((page - 1) * 12, page * 12));
                if (activityIds.size() > 0) {
                    List<String> activityIdList;
                    if (activityIds.size() > 2 * page) {
                        int number = 0;
                        if (videoIds.size() < 2 * page && activityIds.size() > 2 * page + 2) {
                            number = 2;
                        }
                        activityIdList = activityIds.subList((page - 1) * 2, 2 * page + number);
                    } else {
                        activityIdList = activityIds.subList((page - 1) * 2, activityIds.size());
                    }
                    sendActivityIds.addAll(activityIdList);
                }
                if (videoIds.size() > 0) {
                    List<String> videoIdList;
                    if (videoIds.size() > 2 * page) {
                        int number = 0;
                        if (activityIds.size() < 2 * page && videoIds.size() > 2 * page + 2) {
                            number = 2;
                        }
                        videoIdList = videoIds.subList((page - 1) * 2, page * 2 + number);
                    } else {
                        videoIdList = videoIds.subList((page - 1) * 2, videoIds.size());
                    }
                    sendVideoIds.addAll(videoIdList);
                }
            } else {
                // The last page sends the remaining list IDs. Activity and video IDs are only
                // added when that last page is page 1.
                noMoreData = true;
                sendListIds.addAll(listIds.subList((page - 1) * 12, listIds.size()));
                // 最后一页，第一页时补充活动和视频ID
                fillPreloadIds(sendActivityIds, sendVideoIds);
            }
        } catch (Exception e) {
            // On any exception, the lists built so far are still sent.
            Logger.error("PlaceholderFragment", "geRequestIds", e.getMessage());
        }
        return new RequestRandomRecomendId(sendListIds, sendVideoIds, sendActivityIds);
    }

    /**
     * Takes 2 IDs from each pool, or 4 when the other pool has fewer than 2 and this pool has more
     * than 4. Pools of at most 2 IDs are sent whole. Example: 6 activity and 1 video gives
     * activities 0–3 and that single video.
     */
    public final void fillPreloadIds(List<String> sendActivityIds, List<String> sendVideoIds) {
        if (page == 1) { // 仅第一页补充活动和视频ID
            if (activityIds.size() > 0) {
                List<String> temp;
                if (activityIds.size() > 2) {
                    int preloadCount = 0;   // 预加载count个视频和activity
                    if (videoIds.size() < 2 && activityIds.size() > 4) {
                        preloadCount = 4;
                    } else {
                        preloadCount = 2;
                    }
                    temp = activityIds.subList(0, preloadCount);
                } else {
                    temp = activityIds;
                }
                sendActivityIds.addAll(temp);
            }
            if (videoIds.size() > 0) {
                List<String> temp;
                if (videoIds.size() > 2) {
                    int preloadCount = 0;
                    if (activityIds.size() < 2 && videoIds.size() > 4) {
                        preloadCount = 4;
                    } else {
                        preloadCount = 2;
                    }
                    temp = videoIds.subList(0, preloadCount);
                } else {
                    temp = videoIds;
                }
                sendVideoIds.addAll(temp);
            }
        }
    }

    @Override
    public void initData() {
        // Recomputed on every initData, including the "refresh_tab" reload.
        firstStartFlag = (boolean) SharedPreferencesUtils.getParam("first_start", true) ? 1 : 0;
        // Unlike onRefresh, this does not advance bannerPage, so the general banner shows its
        // current window again.
        viewModel.loadRandomRecommendIdsV1("recommendation", firstStartFlag, throwable -> {
            refreshLayout.closeHeaderOrFooter();
            Logger.info("PlaceholderFragment",
                "getRandomRecomendIdListFromData:" + throwable.getMessage());
        });
        viewModel.loadRecommendations("home", buildBannerSlots(), firstStartFlag != 0);
    }

    /**
     * 拼接首页推荐位
     */
    public final String buildBannerSlots() {
        String slot1 = "homeBanner1";
        String slot2 = "homeActivity";
        String slot3 = "homeGeneralBanner";
        // homeActivity is requested only for a logged-in user with "start_basic" false, the same
        // rule onResume uses to show the activity strip. The result looks like
        // "homeBanner1,homeActivity,homeGeneralBanner".
        boolean isFinishBasicInfo = (boolean) SharedPreferencesUtils.getParam("start_basic", false);
        if (LoginManager.getInstance().getLoginState() == LoginManager.LoginState.LOGGED_IN
            && !isFinishBasicInfo) {
            return slot1 + "," + slot2 + "," + slot3;
        } else {
            return slot1 + "," + slot3;
        }
    }

    /**
     * Copies a random item into the shared card model, turning views, publish time and favorites
     * into strings, and tags it "list", "activity" or "video".
     */
    public final RecommendActivityList convertRecommend(RandomRecomend randomRecomend, String type) {
        RecommendActivityList recommend = new RecommendActivityList(randomRecomend.getContentId(),
            randomRecomend.getColumnType(), randomRecomend.getMyTitle(), randomRecomend.getCover(),
            randomRecomend.getCustomCover(), randomRecomend.getContent(),
            String.valueOf(randomRecomend.getViews()), randomRecomend.getCreatorName(),
            String.valueOf(randomRecomend.getPublishTime()), String.valueOf(randomRecomend.getFavorites()),
            randomRecomend.getImages(), randomRecomend.getReason(), randomRecomend.getState());
        recommend.setRecommendType(type);
        try {
            // Integer.parseInt throws NumberFormatException for null or non-numeric text, so the
            // duration is simply left unset in that case.
            recommend.setDuration(Integer.parseInt(randomRecomend.getTotalTime()));
        } catch (NumberFormatException e) {
            Logger.error("PlaceholderFragment", "getRecommendActivity", e.getMessage());
        }
        // The card's custom link is the detail URL, falling back to the item's custom link when
        // the URL is empty.
        String detailUrl = randomRecomend.getDetailUrl();
        if (TextUtils.isEmpty(detailUrl)) {
            detailUrl = randomRecomend.getCustomLink();
        }
        recommend.setCustomLink(detailUrl);
        recommend.setRacesLink(randomRecomend.getRacesLink());
        recommend.setCustomLabel(randomRecomend.getCustomLabel());
        recommend.setPuzzleContentId(randomRecomend.getPuzzleContentId());
        return recommend;
    }

    // EventBus响应函数，刷新首页数据
    @Subscribe
    public void MainEvent(BusEvent event) {
        // Only "refresh_tab" is handled. It resets paging like a refresh, keeps bannerPage, and
        // reruns initData on the posting thread, which is EventBus's default for @Subscribe.
        if ("refresh_tab".equals(event.getMessage())) {
            // 刷新tab
            page = 1;
            noMoreData = false;
            initData();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // isAdded guards against changes arriving while detached. Rebinding makes the activity
        // items lay out again for the new size.
        if (isAdded()) {
            ImageViewUtils.adaptBannerSize(bannerPager);//旋转屏幕后刷新banner
            if (activityAdapter != null) {
                activityAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginManager.LoginState loginState = LoginManager.getInstance().getLoginState();
        boolean isFinishBasicInfo = (boolean) SharedPreferencesUtils.getParam("start_basic", false);
        // Recomputed on every resume, so logging in or finishing basic info changes the strip
        // without a reload.
        if (loginState == LoginManager.LoginState.LOGGED_IN && !isFinishBasicInfo) {
            activityContainer.setVisibility(View.VISIBLE);
        } else {
            activityContainer.setVisibility(View.GONE);
        }
        // 处理上次阅读
        LastRead lastRead = SharedPreferencesUtils.getLastRead();
        boolean firstStart =  (boolean) SharedPreferencesUtils.getParam("first_start", true);
        // The card shows only when a record exists, it is flagged for display, and the first start
        // is over.
        if (lastRead != null && lastRead.isDisplay() && !firstStart) {
            lastReadContainer.setVisibility(View.VISIBLE);
            lastReadTitle.setText(lastRead.getTitle());
        } else {
            lastReadContainer.setVisibility(View.GONE);
        }
    }
}
