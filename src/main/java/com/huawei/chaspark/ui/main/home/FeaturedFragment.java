/*
 * Builds the featured home feed: a RecyclerView with a multi-type adapter, fed by
 * FeaturedViewModel LiveData, with pull-to-refresh and load-more through SmartRefreshLayout.
 * Loading runs in two tracks. requestHomeData fetches banners, general banners and channel
 * recommendations. requestRandomRecommend fetches pools of random ids, which onRandomIdsLoaded
 * shuffles and buildRandomRequest pages through. viewModel.pageIndex and randomExhausted are the
 * shared paging state; refresh and bus event 10002 reset them, and a failed load-more rolls them
 * back. A PageTimeTracker, closed through ExposureCallback and ExposureTask, times the page from
 * creation to first content.
 */
package com.huawei.chaspark.ui.main.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.audio.AudioRecordManager;
import com.huawei.chaspark.base.EmptyAdapterItem;
import com.huawei.chaspark.base.EmptyItemData;
import com.huawei.chaspark.base.ErrorAdapterItem;
import com.huawei.chaspark.base.ErrorItemData;
import com.huawei.chaspark.base.LoadingAdapterItem;
import com.huawei.chaspark.base.LoadingItemData;
import com.huawei.chaspark.base.LoadingMode;
import com.huawei.chaspark.base.SoundColumnFragment;
import com.huawei.chaspark.bean.BannerData;
import com.huawei.chaspark.bean.BaseRecommend;
import com.huawei.chaspark.bean.LastRead;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.beansecond.RandomRecomendIdList;
import com.huawei.chaspark.beansecond.RequestRandomRecomendId;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.manager.AudioManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.ActivityItemData;
import unnamed.ActivityItemDelegate;
import unnamed.AnalyticsTracker;
import unnamed.AudioRecordDelegate;
import unnamed.BannerDelegate;
import io.reactivex.rxjava3.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.FeaturedViewModel;
import unnamed.HomeFooterData;
import unnamed.HomeFooterDelegate;
import unnamed.AdapterWrapper;
import unnamed.ItemDisplayPolicy;
import unnamed.LastReadDelegate;
import unnamed.Logger;
import androidx.lifecycle.Observer;
import unnamed.PageTimeTracker;
import unnamed.RecommendActivityItem;
import unnamed.RecommendSlotDelegate;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.SectionItemData;
import unnamed.SectionItemDelegate;
import unnamed.TraceMarker;
import unnamed.MultiTypeAdapter;

public class FeaturedFragment extends SoundColumnFragment {
    /**
     * Created with the fragment, so initView registers its delegates on it, and
     * RecommendActivityItem receives the same instance.
     */
    public final MultiTypeAdapter multiTypeAdapter = MultiTypeAdapter.create();
    public RecyclerView recyclerView;

    public AdapterWrapper sectionAdapter;
    public SmartRefreshLayout refreshLayout;
    public FeaturedViewModel viewModel;
    public boolean initialLoad = true;
    public PageTimeTracker pageTimer;
    // 首次启动为1，否则为0
    public int startFlag;
    // 随机推荐ids分类
    public List activityList;
    public List recommendList;
    public List videoList;
    // 随机推荐ids是否已全部取完
    public boolean randomExhausted = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timer is created and started before super.onCreate, so the measured span includes
        // the base class's own creation work; ExposureTask ends it later.
        pageTimer = new PageTimeTracker(requireContext(), "热门");
        pageTimer.startPage(System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the view model and its paging state outlive view recreation
        // and configuration changes.
        viewModel = new ViewModelProvider(this).get(FeaturedViewModel.class);
        // 注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard keeps a repeated onCreate on the same instance from
            // registering twice, which EventBus rejects.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消事件总线的注册
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void MainEvent(BusEvent busEvent) {
        Logger.debug("FeaturedFragment", "MainEvent(), 收到事件 busEvent = " + busEvent);
        // Code 10002 restarts the feed from page 0 with a fresh random pool. It goes through
        // initData rather than reloadAll, so no cache clear, refresh analytics or 10006 event
        // happen.
        if (10002 == busEvent.getCode()) {
            viewModel.pageIndex = 0;
            randomExhausted = false;
            initData();
        }
    }

    @Override
    public void initData() {
        // 首次进入程序标志
        boolean isAppFirstStart = (boolean) SharedPreferencesUtils.getParam("first_start", true);
        // 1、首页面热门首次进入
        startFlag = isAppFirstStart ? 1 : 0;
        // Marks the render start; onContentLoaded later records content readiness against the view
        // model's last load time.
        pageTimer.markStart(System.currentTimeMillis());
        // 调用随机推荐ids
        requestRandomRecommend();
        // 轮播图，综合推荐，其他推荐位
        requestHomeData(isAppFirstStart);
    }

    @Override
    public void initView(View view) {
        ArrayList<Object> items = new ArrayList<>();
        // The feed starts as a single centered loading placeholder. The error item's retry hands
        // this same list object back to retryRefresh, so a retry shows the spinner again.
        items.add(new LoadingItemData(LoadingMode.CENTER));

        // Register delegates
        multiTypeAdapter.register(BaseRecommend.class, new RecommendSlotDelegate())
                .register(ActivityItemData.class, new ActivityItemDelegate())
                .register(BannerData.class, new BannerDelegate(getLifecycle(), "app_picked_function"))
                .register(LastRead.class, new LastReadDelegate())
                .register(AudioRecordManager.Record.class, new AudioRecordDelegate())
                .register(SectionItemData.class, new SectionItemDelegate())
                .register(HomeFooterData.class, new HomeFooterDelegate(this))
                .register(LoadingItemData.class, new LoadingAdapterItem())
                .register(EmptyItemData.class, new EmptyAdapterItem())
                .register(ErrorItemData.class, new ErrorAdapterItem(() -> retryRefresh(items), null))
                .register(RecommendActivityList.class, new RecommendActivityItem(this, multiTypeAdapter, this.getViewLifecycleOwner()));

        recyclerView = view.findViewById(R.id.rv_content);
        recyclerView.setAdapter(multiTypeAdapter);
        // All list updates go through sectionAdapter, which wraps multiTypeAdapter with an
        // ItemDisplayPolicy; multiTypeAdapter itself stays attached to the RecyclerView.
        sectionAdapter = new AdapterWrapper(multiTypeAdapter, new ItemDisplayPolicy());
        sectionAdapter.submitList(items);

        initRefreshLayout(view);

        // Observers are bound to the view lifecycle, so they stop when the view is destroyed, and
        // the next initView adds them again.
        viewModel.getRandomIdsLiveData().observe(getViewLifecycleOwner(), new Observer<RandomRecomendIdList>() {
            @Override
            public void onChanged(RandomRecomendIdList ids) {
                onRandomIdsLoaded(ids);
            }
        });
        // Content updates replace the whole list; recommendation and sound-list updates only sync
        // play state on the items they carry.
        viewModel.getContentLiveData().observe(getViewLifecycleOwner(), content -> onContentLoaded(content));
        viewModel.getRecommendLiveData().observe(getViewLifecycleOwner(), items1 -> onRecommendLoaded(items1));
        viewModel.getSoundListLiveData().observe(getViewLifecycleOwner(), data -> onSoundListLoaded(data));
    }

    public final void onSoundListLoaded(List<RecommendActivityList> data) {
        // An empty list is ignored; otherwise each item's sound state is synced to the current
        // play state and content id.
        if (!data.isEmpty()) {
            setSoundState(data, mCurrentSoundState, mCurrentPlayContentId);
        }
    }

    public final void onRecommendLoaded(List<RecommendActivityList> items1) {
        // Runs first, so a running refresh or load-more spinner stops even when the page came back
        // empty.
        updateRefreshState();
        if (!items1.isEmpty()) {
            setSoundState(items1, mCurrentSoundState, mCurrentPlayContentId);
            int pageIndex = viewModel.pageIndex;
            // Page 0 comes from a first load or refresh; only load-more pages (pageIndex 1 and up)
            // go through tryAddPlayItem.
            if (pageIndex != 0) {
                tryAddPlayItem(pageIndex, items1);
            }
        }
    }

    private void updateRefreshState() {
        RefreshState state = refreshLayout.getState();
        if (state == RefreshState.Refreshing) {
            // A refresh is finished after a 500 ms delay and a load-more at once; any other state
            // is left alone.
            refreshLayout.finishRefresh(500);
        } else if (state == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    public final void onContentLoaded(List<Object> content) {
        // The ExposureCallback passed here posts an ExposureTask when its onReady runs, and that
        // task reports the load time and ends the page timer.
        sectionAdapter.submitList(content, new ExposureCallback(this));
        pageTimer.markContentReady(viewModel.getLastLoadTime());
    }

    public final void onRandomIdsLoaded(RandomRecomendIdList randomIds) {
        // A null result counts as a failure: the view model is told, the refresh spinner stops,
        // and the previous id pools are kept.
        if (randomIds == null) {
            Logger.warnFormat("FeaturedFragment", "getRandomRecommendIdList == null");
            viewModel.markRandomIdsFailed();
            refreshLayout.finishRefresh();
            return;
        }
        activityList = randomIds.getActivity();
        // Each pool is shuffled in place, so every successful load pages through a new random
        // order; buildRandomRequest slices these same list objects.
        Collections.shuffle(activityList);
        recommendList = randomIds.getList();
        Collections.shuffle(recommendList);
        videoList = randomIds.getVideo();
        Collections.shuffle(videoList);

        // If any pool has ids, the current page is requested right away. If all three are empty,
        // the view model is told there is nothing to show and the refresh is closed.
        if (activityList.size() > 0 || recommendList.size() > 0 || videoList.size() > 0) {
            viewModel.loadRandomRecommendList("recommendation", startFlag, buildRandomRequest(), new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    Logger.warnFormat("FeaturedFragment", "getRandomRecommendListFromData(), throwable = " + throwable);
                    refreshLayout.finishRefresh();
                }
            });
        } else {
            viewModel.onNoRandomItems();
            refreshLayout.finishRefresh();
        }
    }

    public final void retryRefresh(ArrayList<Object> items) {
        // Puts the loading placeholder back before reloading both tracks.
        sectionAdapter.submitList(items);
        reloadAll();
    }

    public final void initRefreshLayout(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                pageTimer.markRefresh(System.currentTimeMillis());
                reloadAll();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                AnalyticsTracker.traceCommonFunctionEvent("app_common_function", "上滑加载", SharedPreferencesUtils.getString("shence_pagename", ""));
                // The page advances before the request is built. For example, going from page 0 to
                // 1 asks for list ids 12 to 24 and video and activity ids 2 to 4.
                viewModel.pageIndex++;
                RequestRandomRecomendId requestRandomRecomendIds = buildRandomRequest();
                // An all-empty request means the pools are used up, so no-more-data is set and the
                // load-more is closed without a network call.
                if (requestRandomRecomendIds.getList().size() == 0 && requestRandomRecomendIds.getVideo().size() == 0 && requestRandomRecomendIds.getActivity().size() == 0) {
                    refreshLayout.setNoMoreData(true);
                    refreshLayout.finishLoadMore(true);
                    updateRefreshState();
                } else {
                    TraceMarker.mark("随机推荐接口请求");
                    viewModel.loadRandomRecommendList("recommendation", startFlag, requestRandomRecomendIds, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Logger.warnFormat("FeaturedFragment", "onLoadMore(), getRandomRecommendListFromData(), throwable = " + throwable);
                            // Steps the page back and clears the exhausted flag, so the next
                            // load-more rebuilds the same slice; finishLoadMore(false) marks this
                            // attempt as failed.
                            viewModel.pageIndex--;
                            randomExhausted = false;
                            refreshLayout.finishLoadMore(false);
                        }
                    });
                }
            }
        });
    }

    private void reloadAll() {
        // 设置页面渲染开始时间点
        pageTimer.markStart(System.currentTimeMillis());
        // Clears the view model cache and the paging state before requesting, so both tracks
        // restart from page 0; loadCount goes up once per reload.
        viewModel.clearCache();
        AnalyticsTracker.traceCommonFunctionEvent("app_common_function", "下滑刷新", "");
        initialLoad = false;
        viewModel.pageIndex = 0;
        randomExhausted = false;
        viewModel.loadCount++;
        // 是否为首次加载数据
        boolean isFirstStart = (boolean) SharedPreferencesUtils.getParam("first_start", true);
        // 非首次启动时发送事件
        if (!isFirstStart) {
            // Event 10006 is posted only when the first-start flag is false; the same flag is
            // passed on to every home request.
            EventBus.getDefault().post(new BusEvent(10006, ""));
        }
        requestHomeData(isFirstStart);
        // 调用随机推荐ids
        requestRandomRecommend();
    }

    @Override
    public boolean isPlayEnable() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final String getHomeChannels() {
        String channels;
        boolean isGroupAB = (boolean) SharedPreferencesUtils.getParam("start_basic", false);
        // Five channels are requested only when the user is logged in and "start_basic" is false;
        // otherwise the last three are requested. Either way they go as one comma-separated
        // string.
        if (LoginManager.getInstance().getLoginState() == LoginManager.LoginState.LOGGED_IN && !isGroupAB) {
            channels = "homeActivity,homelive,homecommunity,homeChasparkMasterCollection,homeInnovationInsights";
        } else {
            channels = "homecommunity,homeChasparkMasterCollection,homeInnovationInsights";
        }
        return channels;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The isAdded check skips rebinding when the fragment is not attached; otherwise every row
        // is rebound under the new configuration.
        if (isAdded()) {
            multiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getColumnName() {
        return "recommendation";
    }

    @Override
    public List getMediaDataList() {
        // Keeps only recommendation items that report voice and wraps each in an AudioItem, in
        // list order, as this column's media list.
        return viewModel.getRecommendList().stream()
                .filter(RecommendActivityList::hasVoice)
                .map(AudioManager.AudioItem::new)
                .collect(Collectors.toList());
    }

    @Override
    public void onPlayStateChange(RecommendActivityList.SoundState newSoundState, String contentId) {
        Log.d("FeaturedFragment", "In column: " + getColumnName() + " current state is " + newSoundState.name() + "; play content is :" + contentId);
        viewModel.updatePlayState(newSoundState, contentId);
    }

    public final RequestRandomRecomendId buildRandomRequest() {
        List listId = new ArrayList<>();
        List videoId = new ArrayList<>();
        List activityId = new ArrayList<>();
        // Once the pools are marked exhausted, every later call returns three empty lists, which
        // onLoadMore reads as no more data.
        if (randomExhausted) {
            return new RequestRandomRecomendId(listId, videoId, activityId);
        }
        // Each page holds 12 recommendation ids plus 2 video and 2 activity ids. For example,
        // pageIndex 2 asks for list indexes 24 to 36 and video and activity indexes 4 to 6.
        List listPaged = subListOrNull(recommendList, viewModel.pageIndex * 12, (viewModel.pageIndex + 1) * 12);
        int start = viewModel.pageIndex * 2;
        int end = (viewModel.pageIndex + 1) * 2;
        // When the recommendation pool runs out, the video and activity slices widen to the end of
        // the longer pool and the flag is set, so the rest of both go out in one request. Example:
        // with 20 list ids at pageIndex 2, start 24 is past the end, so listPaged is null. With 9
        // videos and 5 activities, end becomes 9, which sends videos 4 to 9 and activities 4 to 5
        // after clamping.
        if (listPaged == null) {
            int videoSize = videoList != null ? videoList.size() : 0;
            int activitySize = activityList != null ? activityList.size() : 0;
            end = Math.max(videoSize, activitySize);
            randomExhausted = true;
        }
        List videoPaged = subListOrNull(videoList, start, end);
        List activityPaged = subListOrNull(activityList, start, end);

        if (listPaged != null) {
            // The slices are copied into new lists, so the request does not keep sublist views of
            // the shuffled pools.
            listId.addAll(listPaged);
        }
        if (videoPaged != null) {
            videoId.addAll(videoPaged);
        }
        if (activityPaged != null) {
            activityId.addAll(activityPaged);
        }
        return new RequestRandomRecomendId(listId, videoId, activityId);
    }

    public final void requestHomeData(boolean isFirstStart) {
        // 轮播图
        TraceMarker.mark("轮播图接口请求");
        // The three home requests are fired back to back; this method does not wait for any of
        // them.
        viewModel.loadBanners("home", "homeBanner1", isFirstStart);
        // 综合推荐
        TraceMarker.mark("综合推荐接口请求");
        viewModel.loadGeneralBanners("home", "homeGeneralBanner", isFirstStart);
        // 其他推荐位
        TraceMarker.mark("其他推荐位接口请求");
        viewModel.loadRecommendations("home", getHomeChannels(), isFirstStart);
    }

    public final void requestRandomRecommend() {
        TraceMarker.mark("随机推荐接口请求");
        // The "stwBriefingMinutes" column permission chooses which id loader runs; with either
        // loader, a failure stops the refresh spinner and is logged.
        if (LoginManager.getInstance().getColumnPermissions("stwBriefingMinutes")) {
            viewModel.loadRandomRecommendIds("recommendation", startFlag, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    refreshLayout.finishRefresh();
                    Logger.warnFormat("FeaturedFragment", "requestRandomRecommendData(), getRandomRecommendIdListFromData -> accept(), throwable = " + throwable);
                }
            });
        } else {
            viewModel.loadRandomRecommendIdsV1("recommendation", startFlag, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    refreshLayout.finishRefresh();
                    Logger.warnFormat("FeaturedFragment", "requestRandomRecommendData(), getRandomRecommendIdListFromV1Data -> accept(), throwable = " + throwable);
                }
            });
        }
    }

    public final List subListOrNull(List list, int start, int end) {
        // 参数验证
        if (list == null || start < 0 || start >= list.size() || start > end) {
            return null;
        }

        // 正常情况下的截取
        return list.subList(start, end > list.size() ? list.size() : end);
    }
}
