/*
 * Shows a paged video list fed by an activity-scoped VideoListViewModel and a fragment-scoped
 * HomeFeedViewModel, and lets the user follow or unfollow creators from its cards. initView
 * creates both view models, registers with EventBus, sets up the item binders and the refresh
 * layout, and branches on login state; initData then uses those view models, so initView must run
 * first. loadVideos asks the view model for a page, and LiveData observers feed the result back
 * into the diffing adapter, the pull-down header text, the refresh finish and the exception view.
 * Follow results and EventBus code 60003 rewrite isAttention on the primary records and collect
 * their indices in changedPositions, which refreshChangedItems later turns into item redraws.
 */
package com.huawei.chaspark.ui.main.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseSimpleResultEntity;
import com.huawei.chaspark.base.BaseStatefulFragment;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.beansecond.UserState;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.video.model.VideoList;
import com.huawei.chaspark.ui.main.video.model.VideoListItem;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.StatusExceptionView;
import com.huawei.chaspark.widget.basewidget.LoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsTracker;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import unnamed.DividerItem;
import unnamed.DividerItemBinder;
import unnamed.EmptyItem;
import unnamed.EmptyItemBinder;
import unnamed.ErrorItem;
import unnamed.ErrorItemBinder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.gson.Gson;
import unnamed.HeaderItem;
import unnamed.AreasFocusBinder;
import unnamed.HomeFeedViewModel;
import unnamed.LanguageProvider;
import unnamed.ReadyCallback;
import unnamed.AdapterWrapper;
import unnamed.LoadingItem;
import unnamed.LoadingItemBinder;
import unnamed.Logger;
import unnamed.NetworkUtils;
import androidx.lifecycle.Observer;
import unnamed.PageTimeTracker;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import unnamed.ToastUtils;
import unnamed.MultiTypeAdapter;
import unnamed.VideoListItemDiffCallback;
import unnamed.VideoListAdapter2;
import unnamed.SelectFieldDialog;
import unnamed.VideoListItemBinder;
import unnamed.VideoListViewModel;

public class VideoFollowListFragment extends BaseStatefulFragment {

    public HomeFeedViewModel followViewModel;
    public VideoListViewModel videoViewModel;
    public int columnType = 0; // 0为关注频道，1为推荐频道

    /**
     * Every item class shown in the list must be registered here with a binder; listDiffAdapter
     * wraps this adapter, and list updates go through the wrapper rather than straight to the
     * adapter.
     */
    public final MultiTypeAdapter adapter = MultiTypeAdapter.create();
    public StatusExceptionView statusExceptionView;

    public SmartRefreshLayout refreshLayout; // 头尾部
    public LoadingView loadingHeader; // 下拉加载

    /**
     * Holds the follow and unfollow request subscriptions so that onDestroy can dispose of any
     * still pending.
     */
    public CompositeDisposable disposables;
    public RecyclerView recyclerView;
    public AdapterWrapper listDiffAdapter;

    public UserState userState;

    public PageTimeTracker tracker;
    /**
     * Holds indices into the view model's primary records, not adapter positions;
     * handleFollowEvent creates it on first use and appends to it, and refreshChangedItems adds
     * the header offset and clears it.
     */
    public List<Integer> changedPositions;

    /**
     * 创建一个新的Fragment实例，并传递columnType参数。
     *
     * @param columnType columnType参数，用于区分不同的版块。
     * @return VideoFollowListFragment的实例。
     */
    public static VideoFollowListFragment newInstance(int columnType) {
        // initData reads columnType back from the "columnType" argument; if no arguments are set,
        // the field keeps its default of 0.
        VideoFollowListFragment fragment = new VideoFollowListFragment();
        Bundle args = new Bundle();
        args.putInt("columnType", columnType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化刷新布局。
     *
     * @param view 布局的根视图。
     */
    private void initRefreshLayout(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        loadingHeader = view.findViewById(R.id.refresh_header);
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                return true; // 总是允许下拉刷新
            }

            @Override
            public boolean canLoadMore(View content) {
                return !videoViewModel.isHasMoreData(); // 根据是否有更多数据来决定是否允许上拉加载
            }
        });

        // 设置嵌套滚动
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        // 设置下拉刷新和上拉加载监听器
        refreshLayout.setOnRefreshLoadMoreListener(new RefreshListener());
        // Runs last because its logged-in branch calls followViewModel.fetchUserState, so both
        // view models must already exist.
        updateLoginState();
    }

    /**
     * 重新加载视频列表。
     */
    private void reloadList() {
        // Clearing showEmpty makes loadVideos take the loadFirstPage branch, and the offsets are
        // reset so that page "1" starts from the beginning; pull-to-refresh and the retry button
        // both come through here.
        videoViewModel.setShowEmpty(false);
        videoViewModel.setHasMoreData(false);
        videoViewModel.resetOffsets();
        loadVideos("1");
    }

    /**
     * 更新登录状态并显示相应的视图。
     */
    private void updateLoginState() {
        // Only the branch that is neither unauthorized nor guest shows the list and fetches user
        // state; the user-state observer then decides on the focus header through
        // refreshFocusAreaState.
        LoginManager.LoginState state = LoginManager.getInstance().getLoginState();

        if (state == LoginManager.LoginState.UNAUTHORIZED) {
            // 认证信息没有，展示认证页面
            showUnauthorizedView();
            AnalyticsTracker.traceCommonFunctionEvent("page_view", "认证页面曝光", "关注视频");
        } else if (state == LoginManager.LoginState.GUEST) {
            // APP登录入口曝光
            showGuestView();
            AnalyticsTracker.traceCommonFunctionEvent("page_view", "app登录入口曝光", "关注视频");
        } else {
            showContentView();
            followViewModel.fetchUserState();
        }
    }

    /*
     * 登录更新状态
     * */
    @Subscribe
    public void MainEvent(BusEvent event) {
        // Codes 10001, 10002 and 20001 re-check the login state and load page "1" with showEmpty
        // cleared, but unlike reloadList they do not reset the offsets. Code 60003 only records
        // changed positions, and those cards are redrawn at the next refreshChangedItems, for
        // example in onResume.
        if (10002 == event.getCode() || 10001 == event.getCode() || 20001 == event.getCode()) {
            videoViewModel.setShowEmpty(false);
            updateLoginState();
            loadVideos("1");
        } else if (event.getCode() == 60003) {

            handleFollowEvent(event.getMessage());
        }
    }

    /**
     * 观察ViewModel中的数据变化。
     */
    public final void observeViewModel() {
        // The header text is set before finishRefresh so that the finishing header shows the new
        // message. A result with non-null records switches load-more back on after the load-more
        // observer may have turned it off.
        videoViewModel.getRefreshResult().observe(getViewLifecycleOwner(), new Observer<VideoList>() {
            @Override
            public void onChanged(VideoList value) {
                if (value == null) {
                    return;
                }
                updateHeaderText(value.getUpdateCount());
                finishRefresh();
                if (value.getRecords() != null) {
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableLoadMore(true);
                }
            }
        });

        // The render mark is posted to the RecyclerView so that it is taken from the message queue
        // after the submitted list has been applied, not inside the callback.
        videoViewModel.getListLiveData().observe(getViewLifecycleOwner(), new Observer<List>() {
            @Override
            public void onChanged(List articleListData) {
                listDiffAdapter.submitList(articleListData, new ReadyCallback() {
                    @Override
                    public void onReady() {
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                tracker.markRender(System.currentTimeMillis(), 2);
                            }
                        });
                    }
                });
            }
        });

        // With an empty adapter, a failure while the exception view is still visible (first
        // showing loading) turns it into an error page, and it stays visible while the refresh
        // layout is hidden; a success reverses both views. Example: the first load fails, so the
        // adapter has 0 items and the error page is shown. Once the list has items, a failure only
        // shows a toast and ends the refresh.
        videoViewModel.getFollowStatusResult().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {

                if (value) {
                    tracker.markLoadSuccess(System.currentTimeMillis());
                } else {
                    tracker.markLoadFailed();
                }

                if (adapter.getItemCount() <= 0) {
                    // 列表无数据时，根据结果切换异常页面与列表
                    if (!value && statusExceptionView.getVisibility() == View.VISIBLE) {
                        statusExceptionView.showError();
                    }

                    statusExceptionView.setVisibility(value ? View.GONE : View.VISIBLE);
                    refreshLayout.setVisibility(!value ? View.GONE : View.VISIBLE);
                } else {
                    if (!value) {
                        ToastUtils.showToastRes(getContext(), R.string.common_network_error_try_later);
                        finishRefresh();
                    }
                }

            }
        });
    }

    /**
     * 关注创作者
     *
     * @param creatorNid    创作者的nid
     * @param followTv      关注按钮
     * @param item          对应的视频条目
     * @param isRecommended 是否为推荐条目
     */
    public final void followCreator(String creatorNid, AppCompatButton followTv, VideoListItem item, boolean isRecommended) {
        // Only result code "0" counts as success; other codes and errors leave the item and the
        // button unchanged. On a recommended card the button is hidden and the same JSON is passed
        // through handleFollowEvent, so every primary record by that creator is marked followed
        // and redrawn at once. If item is null the JSON is "{}", and handleFollowEvent only logs
        // the JSONException.
        Disposable disposable = followViewModel.subscribeFollow("home", creatorNid, new Consumer<BaseSimpleResultEntity>() {
            @Override
            public void accept(BaseSimpleResultEntity baseSimpleResultEntity) {
                if ("0".equals(baseSimpleResultEntity.getCode())) {
                    Map<String, Object> params = new HashMap<>();
                    if (item != null) {
                        item.isAttention = "1";
                        params.put("isFollowed", 1);
                        params.put("nid", item.getCreatorNid());
                    }

                    if (isRecommended) {
                        followTv.setVisibility(View.GONE);
                        handleFollowEvent(new Gson().toJson(params));

                        refreshChangedItems();
                    } else {
                        followTv.setVisibility(View.VISIBLE);
                        followTv.setText(getString(R.string.common_followed));
                        followTv.setTextColor(getContext().getColor(R.color.me_info_40black));

                    }

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
        disposables.add(disposable);
    }

    /**
     * 取消关注创作者
     *
     * @param creatorNid 创作者的nid
     * @param position   条目位置
     * @param followTv   关注按钮
     * @param item       对应的视频条目
     */
    public final void unfollowCreator(String creatorNid, int position, AppCompatButton followTv, VideoListItem item) {
        // On code "0" only this item and its button are reset to the not-followed state. Other
        // cards by the same creator are not updated and changedPositions is not touched.
        Disposable disposable = followViewModel.subscribeFeed("home", creatorNid, new Consumer<BaseSimpleResultEntity>() {
            @Override
            public void accept(BaseSimpleResultEntity baseSimpleResultEntity) {
                if ("0".equals(baseSimpleResultEntity.getCode())) {
                    if (item != null) {
                        item.isAttention = "0";
                    }
                    followTv.setText(getString(R.string.common_follow));
                    followTv.setTextColor(getContext().getColor(R.color.me_info_blue));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
        disposables.add(disposable);
    }

    /**
     * 加载视频列表
     *
     * @param page 页码
     */
    public final void loadVideos(String page) {
        // User state is fetched again on each load so that the focus header stays current. The
        // page is a string, for example "4" when onLoadMore runs at current page 3. A true
        // isShowEmpty sends the request to loadNextPage and false sends it to loadFirstPage.
        tracker.markLoadStart(System.currentTimeMillis());

        followViewModel.fetchUserState();
        if (videoViewModel.isShowEmpty()) {
            videoViewModel.loadNextPage(page);
        } else {
            videoViewModel.loadFirstPage(page);
        }
    }

    /**
     * 完成刷新或加载更多操作。
     */
    private void finishRefresh() {
        // Layout states other than Refreshing and Loading are left as they are, so calling this
        // while idle does nothing.
        RefreshState state = refreshLayout.getState();

        if (state == RefreshState.Refreshing) {
            // 当前在刷新，等待 800 毫秒后完成刷新
            refreshLayout.finishRefresh(800);
        } else if (state == RefreshState.Loading) {
            // 当前在加载更多，直接完成加载更多操作
            refreshLayout.finishLoadMore();
        }
    }

    /*
     * 更新下拉刷新头部的提示文字
     * */
    public final void updateHeaderText(String updateCount) {
        // Without a network the success text is blanked and the failure text set, so the header
        // finishes with the failure message. Example: updateCount "5" formats home_new_content
        // with "5", while null, an empty value or "0" shows home_have_new_overview.
        if (!NetworkUtils.isNetworkAvailable()) {
            // 没有网络连接
            loadingHeader.setPulldownFinishSuccess("");
            loadingHeader.setPulldownFinishFail(getString(R.string.home_refresh_fail));
            return;
        }

        // 有网络连接
        if (!TextUtils.isEmpty(updateCount) && !"0".equals(updateCount)) {
            // updateCount 不为零或空
            loadingHeader.setPulldownFinishSuccess(getString(R.string.home_new_content, updateCount));
        } else {
            // updateCount 为零或空
            loadingHeader.setPulldownFinishSuccess(getString(R.string.home_have_new_overview));
        }

    }

    /**
     * 刷新focus的功能状态
     */
    public final void refreshFocusAreaState() {
        // 第一次登录针对焦点领域的状态处理
        Boolean isFirstshow = (Boolean) SharedPreferencesUtils.getParam("NOTFOCUSEDAREAS_TAG_" + LoginManager.getInstance().getUserId(), true);

        // The flag is stored per user id and defaults to true. The header is shown only when the
        // flag is true and the user follows no domain. userState must be non-null here, and the
        // only caller shown assigns it just before calling.
        if (!isFirstshow) {
            videoViewModel.setShowHeader(false);
        } else {
            if (userState.isDomainFollow()) {
                // 关注了领域
                videoViewModel.setShowHeader(false);
            } else {
                videoViewModel.setShowHeader(true); // 展示焦点头部
            }
        }
    }

    // 根据关注事件更新列表中对应创作者的关注状态，并记录变化的位置
    public final void handleFollowEvent(final String message) {
        // The message must be JSON with an int "isFollowed" and a string "nid"; a missing key
        // throws JSONException, which is logged and leaves the records unchanged.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(message);
            int isFollowed = jsonObject.getInt("isFollowed");
            String nid = jsonObject.getString("nid");
            if (videoViewModel.getPrimaryRecords() != null && !TextUtils.isEmpty(nid)) {
                List<VideoListItem> primaryRecords = videoViewModel.getPrimaryRecords();
                // Every primary record by that creator is updated, not just the first one. Any
                // isFollowed other than 1 means not followed. Example: nid matches indices 2 and
                // 5, so changedPositions gains 2 and 5, and repeating the event appends them
                // again.
                for (int i = 0; i < primaryRecords.size(); i++) {
                    VideoListItem videoListItem = primaryRecords.get(i);
                    if (nid.equals(videoListItem.getCreatorNid())) {
                        if (changedPositions == null) {
                            changedPositions = new ArrayList<>();
                        }
                        if (isFollowed == 1) {
                            videoListItem.isAttention = "1";
                        } else {
                            videoListItem.isAttention = "0";
                        }
                        changedPositions.add(i);
                    }
                }
            }
        } catch (JSONException e) {
            Logger.errorFormat("FollowFragment", "MainEvent:" + message, e.getMessage());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_follow_list;
    }

    @Override
    public void initData() {

        if (getArguments() != null) {
            // Without arguments, columnType keeps its default of 0.
            columnType = getArguments().getInt("columnType");
        }

        followViewModel.getUserStateData().observe(this.getViewLifecycleOwner(), new Observer<UserState>() {
            @Override
            public void onChanged(UserState value) {
                if (value == null) {
                    return;
                }

                userState = value;
                refreshFocusAreaState();

            }
        });

        // A page with no records switches load-more off, and it stays off until a refresh result
        // with non-null records turns it back on.
        videoViewModel.getLoadMoreResult().observe(getViewLifecycleOwner(), new Observer<VideoList>() {
            @Override
            public void onChanged(VideoList value) {

                if (value == null) {
                    return;
                }

                updateHeaderText(value.getUpdateCount());
                finishRefresh();
                if (value.getRecords().isEmpty()) {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        });

        observeViewModel();
        // The view model is scoped to the activity, so it can carry offsets from an earlier
        // instance of this fragment; resetting them makes the first page "1" start from the
        // beginning.
        videoViewModel.resetOffsets(); // 重置分页数据
        loadVideos("1");

    }

    @Override
    public void initView(View view) {
        // The guard avoids registering twice, which EventBus rejects, if initView runs again for
        // the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        fromFragment = 9;

        // The video view model is shared through the activity and is also handed to
        // VideoListItemBinder. The follow view model belongs to this fragment only.
        videoViewModel = new ViewModelProvider(requireActivity()).get(VideoListViewModel.class);
        followViewModel = new ViewModelProvider(this).get(HomeFeedViewModel.class);
        Context context = view.getContext();
        disposables = new CompositeDisposable();

        setUnauthorizedContent(LanguageProvider.getString(getActivity(), "video_introduction"));

        statusExceptionView = view.findViewById(R.id.status_exception_view);
        // The loading state stays up until the follow-status observer shows either the list or the
        // error page.
        statusExceptionView.showLoading();
        statusExceptionView.setReTryListener(new StatusExceptionView.RetryListener() {
            @Override
            public void onRetry() {
                statusExceptionView.showLoading();
                reloadList();
            }
        });

        recyclerView = view.findViewById(R.id.rv_content);
        // Submitting the field selection in the header calls autoRefresh, which leads to onRefresh
        // and reloadList.
        adapter.register(HeaderItem.class, new AreasFocusBinder(context, new SelectFieldDialog.SelectionCallback() {
            @Override
            public void onSubmitted() {
                // 关注回调后刷新列表
                refreshLayout.autoRefresh();
            }
        }))
                .register(VideoListItem.class, new VideoListItemBinder(getActivity(), new VideoCardListener(), videoViewModel))
                .register(DividerItem.class, new DividerItemBinder())
                .register(EmptyItem.class, new EmptyItemBinder())
                .register(ErrorItem.class, new ErrorItemBinder())
                .register(LoadingItem.class, new LoadingItemBinder());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        listDiffAdapter = new AdapterWrapper(adapter, new VideoListItemDiffCallback());
        // Called last because it needs both view models and the exception view to be in place.
        initRefreshLayout(view);
    }

    /**
     * 关注功能，点击事件回调
     */
    public class VideoCardListener implements VideoListAdapter2.VideoItemListener {

        @Override
        public void onCreatorClick(String nid, String nickName, int position) {
            // The profile page address is built from the environment base URL and the creator nid.
            gotoDetailByUrl(true, EnvManager.getBaseUrl() + "#/person/" + nid + "/home", nickName, "关注视频", true);
        }

        @Override
        public void onFollowClick(VideoListItem item, final AppCompatButton followTv, final int position, final boolean isRecommended) {
            // Only isAttention "0" leads to follow; any other value, null included, leads to
            // unfollow. A null item just hides the button.
            if (item != null && "0".equals(item.isAttention)) {
                // 未关注
                String creatorNid = item.getCreatorNid();
                followCreator(creatorNid, followTv, item, isRecommended);

            } else if (item != null) {
                // 取消关注
                unfollowCreator(item.getCreatorNid(), position, followTv, item);
            } else {
                followTv.setVisibility(View.GONE);
            }
        }

        @Override
        public void onItemClick(VideoListItem item, int recommendProgramPos, int position) {
            Intent intent = new Intent(getContext(), VideoPlayActivity.class);
            // The adapter position is turned into an index in the combined list handed to the
            // player. Example: a recommended item at position 15 with insertOffset 12 and 10
            // primary records gives 15 - 12 + 10 = 13, which falls after the primary records.
            int indexData;
            if (!item.isRecommend) {
                // 非推荐数据，按插入位置换算下标
                indexData = position - videoViewModel.getInsertPosition();
            } else {
                indexData = position - videoViewModel.getInsertOffset() + videoViewModel.getPrimaryRecords().size();

            }

            // Both lists are set on static fields before startActivity, so they are in place when
            // the player starts; the recommended list is passed as a fresh ArrayList.
            VideoPlayActivity.setFollowList(videoViewModel.getAllRecords());
            VideoPlayActivity.setRecommendList(new ArrayList<>(videoViewModel.getRecommendedList()));
            intent.putExtra("position", indexData);
            intent.putExtra("columnType", columnType);
            startActivity(intent);

            // The analytics title is read from the current list items at the same index sent to
            // the player.
            String statistic_id = ((VideoListItem) videoViewModel.getCurrentListItems().get(indexData)).getTitle();
            AnalyticsTracker.traceContentEvent("app_videotab_function", "列表", indexData + "", "", statistic_id, "关注", "");
        }
    }

    /**
     * 下拉刷新监听
     */
    public final class RefreshListener implements OnRefreshLoadMoreListener {

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // The refresh start time is marked before reloadList, which then marks the load start
            // inside loadVideos.
            tracker.markRefreshStart(System.currentTimeMillis());
            Logger.info("VideoFollowListFragment", "onRefresh");
            reloadList();
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            Logger.info("VideoFollowListFragment", "onLoadMore");
            // Requests the page after the view model's current page, for example "3" after page 2.
            loadVideos(String.valueOf(videoViewModel.getCurrentPage() + 1));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracker is created here so that it already exists when initData's first loadVideos
        // calls markLoadStart.
        tracker = new PageTimeTracker(requireContext(), "视频Tab-关注");
        tracker.markCreate(System.currentTimeMillis());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Disposing of the pending follow requests stops their callbacks from updating button
        // views after the fragment is destroyed.
        disposables.dispose();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the follow changes recorded by EventBus while the fragment was in the
        // background.
        refreshChangedItems();
    }

    public final void refreshChangedItems() {
        // With the focus header shown, each record index moves down by one. Example: changed
        // indices 2 and 5 with the header become notifyItemChanged(3) and notifyItemChanged(6).
        // The list is cleared afterwards so that each change is redrawn only once.
        if (videoViewModel.getPrimaryRecords() != null && changedPositions != null && !changedPositions.isEmpty()) {
            for (Integer position : changedPositions) {
                if (videoViewModel.isShowHeader()) {
                    // 有focus模块时要预留第一个位置
                    adapter.notifyItemChanged(position + 1);
                } else {
                    //无focus模块
                    adapter.notifyItemChanged(position);
                }
            }

            changedPositions.clear();
        }
    }
}
