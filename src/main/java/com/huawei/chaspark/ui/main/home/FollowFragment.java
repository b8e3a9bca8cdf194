/*
 * Shows the home "follow" feed: followed people, recommended people, an optional header, and a
 * list of either followed-user dynamics or recommended articles, all in one multi-type
 * RecyclerView. onCreate creates the view model and registers on EventBus, initView maps item
 * classes to binders, and initData subscribes to the view model's LiveData and then calls
 * refreshByLoginState. For a logged-in user that fetches the user state, and the user-state
 * observer calls loadFollowData, which picks dynamics or articles for the list. Pull-to-refresh,
 * load-more, bus events and the retry callback all reset paging through the same page, lastId and
 * feed-phase state, then re-enter this chain.
 */
package com.huawei.chaspark.ui.main.home;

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
import com.huawei.chaspark.bean.FollowPeople;
import com.huawei.chaspark.bean.FollowedDynamicsList;
import com.huawei.chaspark.bean.LastRead;
import com.huawei.chaspark.bean.RecommendFollow;
import com.huawei.chaspark.bean.RecommendFollowPeople;
import com.huawei.chaspark.bean.RecommendedArticles;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.beansecond.RecommendedArticlesList;
import com.huawei.chaspark.beansecond.UserState;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.widget.PersonalDynamicsDialog;
import com.huawei.chaspark.widget.basewidget.LoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import unnamed.AdapterWrapper;
import unnamed.AnalyticsTracker;
import unnamed.ContentDiffCallback;
import unnamed.RecommendedArticleAdapter;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import unnamed.DividerItem;
import unnamed.DividerItem2Binder;
import unnamed.EmptyItem;
import unnamed.EmptyItemBinder;
import unnamed.FollowAdapter;
import unnamed.EmptyStateItem;
import org.greenrobot.eventbus.Subscribe;
import unnamed.FollowPeopleBinder;
import unnamed.AreasFocusBinder;
import unnamed.HeaderItem;
import unnamed.HomeFeedViewModel;
import unnamed.MultiTypeAdapter;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.rxjava3.functions.Consumer;
import unnamed.RecommendFollowPeopleBinder;
import unnamed.RecommendLinkManager;
import unnamed.RecommendedArticlesBinder;
import unnamed.NoDataItemBinder;
import unnamed.SelectFieldDialog;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

/**
 * Holds the paging state used by the refresh and load-more callbacks, and the view, adapter and
 * view-model references filled in across onCreate, initView and initData.
 */
public class FollowFragment extends BaseStatefulFragment {

    public LoadingView loadingView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * One-based page number sent to fetchDynamics and fetchArticles; onLoadMore increments it, and
     * a refresh or refreshByLoginState sets it back to 1.
     */
    public int page = 1;
    public Context context;
    /**
     * Mirrors the view model's noMoreData value; while it is true, canLoadMore returns false and
     * the load-more gesture is blocked.
     */
    public boolean loading = false;
    /**
     * Local copy of the feed phase passed to viewModel.setFeedPhase; every place that writes it
     * writes -1.
     */
    public int lastId = -1;
    public HomeFeedViewModel viewModel;
    /**
     * Stays null until the user-state observer receives a non-null value, and is replaced on each
     * later emission.
     */
    public UserState userState;

    /**
     * Collects the follow and unfollow subscriptions so onDestroy can dispose them together.
     */
    public CompositeDisposable disposables;

    /**
     * Created once per fragment instance; initView registers its binders and the RecyclerView uses
     * it as its adapter.
     */
    public final MultiTypeAdapter multiTypeAdapter = MultiTypeAdapter.create();

    /**
     * Receives each list from observeSources and applies it to multiTypeAdapter using
     * ContentDiffCallback.
     */
    public AdapterWrapper adapterWrapper;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_follow;
    }

    /**
     * Ends whichever gesture is running: a refresh finishes after an 800 ms delay and a load-more
     * finishes at once; in any other state nothing happens.
     */
    private void finishRefreshState() {
        RefreshState state = refreshLayout.getState();
        if (state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(800);
        } else if (state == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Scoped to this fragment, so the binders created in initView and the observers in
        // initData all share one view-model instance.
        viewModel = new ViewModelProvider(this).get(HomeFeedViewModel.class);
        fromFragment = 11;
        disposables = new CompositeDisposable();
        // EventBus throws if the same subscriber is registered twice, so the check keeps onCreate
        // from failing when registration already exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so bus events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        // Cancels pending follow and unfollow requests so their callbacks cannot touch views after
        // destroy.
        disposables.dispose();
    }

    /**
     * Codes 102, 10003 and 10001 are handled the same way: the feed phase and recommend index are
     * reset to -1, then the feed is rebuilt from the current login state. Any other code is
     * ignored.
     */
    @Subscribe
    public void MainEvent(BusEvent event) {
        if (event.getCode() == 102) {
            viewModel.setFeedPhase(-1);
            viewModel.setRecommendIndex(-1);
            refreshByLoginState();
        } else if (10003 == event.getCode()) {
            viewModel.setFeedPhase(-1);
            viewModel.setRecommendIndex(-1);
            refreshByLoginState();
        } else if (10001 == event.getCode()) {
            viewModel.setFeedPhase(-1);
            viewModel.setRecommendIndex(-1);
            refreshByLoginState();
        }
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        loadingView = view.findViewById(R.id.refresh_loading);
        recyclerView = view.findViewById(R.id.rv_content);

        // Each data class gets one binder. The listener fields passed here are instance field
        // initializers, so they are already set when initView runs.
        multiTypeAdapter
                .register(FollowPeople.class, new FollowPeopleBinder(context, viewModel, getViewLifecycleOwner(), dynamicsDialogListener, getChildFragmentManager()))
                .register(RecommendFollowPeople.class, new RecommendFollowPeopleBinder(context, followListener))
                .register(HeaderItem.class, new AreasFocusBinder(context, retryListener))
                .register(DividerItem.class, new DividerItem2Binder(context))
                .register(EmptyItem.class, new EmptyItemBinder())
                .register(RecommendedArticles.class, new RecommendedArticlesBinder(articleListener, viewModel, context))
                .register(EmptyItem.class, new EmptyItemBinder())
                .register(EmptyStateItem.class, new NoDataItemBinder());

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(multiTypeAdapter);

        // Created after the adapter is attached; the observeSources observer in initData depends
        // on it being non-null.
        adapterWrapper = new AdapterWrapper(multiTypeAdapter, new ContentDiffCallback());

        initRefreshListeners();
    }

    /**
     * Attaches refresh and load-more handling only for a logged-in user; a guest gets no listeners
     * here. refreshByLoginState calls this again after login, and each call replaces the
     * previously set listener.
     */
    public final void initRefreshListeners() {
        if (LoginManager.getInstance().getUserIsLogin()) {
            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onRefresh(RefreshLayout layout) {
                    AnalyticsTracker.traceCommonFunctionEvent("app_common_function", "下滑刷新", SharedPreferencesUtils.getString("shence_pagename", ""));
                    // Resets every paging value before the new fetch: page 1, feed phase -1, a
                    // view-model reset, loading cleared and recommend index -1. Load-more is
                    // re-enabled in case hasMore had turned it off.
                    page = 1;
                    viewModel.setPage(page);
                    lastId = -1;
                    viewModel.setFeedPhase(lastId);
                    viewModel.reset();
                    loading = false;
                    viewModel.setRecommendIndex(-1);
                    refreshLayout.setEnableLoadMore(true);

                    // Code 10006 is not one of the codes MainEvent handles, so posting it does not
                    // loop back into this fragment's refresh.
                    EventBus.getDefault().post(new BusEvent(10006, ""));
                    // The resulting user state reaches the observer in initData, which calls
                    // loadFollowData to load page 1 again.
                    viewModel.fetchUserState();
                }

                @Override
                public void onLoadMore(RefreshLayout layout) {
                    AnalyticsTracker.traceCommonFunctionEvent("app_common_function", "上滑加载", SharedPreferencesUtils.getString("shence_pagename", ""));
                    if (userState == null) {
                        layout.finishLoadMore();
                        return;
                    }
                    // The page is incremented before the request; for example, after the first
                    // page a load-more asks for page "2" with size "20".
                    page++;
                    viewModel.setPage(page);

                    // userState is set only by the user-state observer; a load-more before the
                    // first user state arrives is ended above without a request.
                    boolean isFollow = userState.isUserFollow() || userState.isDomainFollow();
                    // With any follow, feed phase 1 or 2 continues paging articles and any other
                    // phase pages dynamics. With no follow, the footer is shown and only articles
                    // are paged.
                    if (isFollow) {
                        if (viewModel.getFeedPhase() == 1
                                || viewModel.getFeedPhase() == 2) {
                            viewModel.fetchArticles("home", String.valueOf(page), "20");
                        } else {
                            viewModel.fetchDynamics("home", String.valueOf(page), "20");
                        }
                    } else {
                        viewModel.setShowFooter(true);
                        viewModel.fetchArticles("home", String.valueOf(page), "20");
                    }
                }

            });

            refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
                @Override
                public boolean canRefresh(android.view.View view) {
                    // Pull-to-refresh is always allowed; only load-more depends on the loading
                    // flag.
                    return true;
                }

                @Override
                public boolean canLoadMore(android.view.View view) {
                    return !loading;
                }
            });
        }
    }

    @Override
    public void initData() {
        // 订阅各项 LiveData
        viewModel.getUserStateData().observe(getViewLifecycleOwner(), state -> {
            // Null emissions are skipped. Every non-null state triggers a full loadFollowData, so
            // each fetchUserState call reloads the whole feed.
            if (state != null) {
                userState = state;
                loadFollowData();
            }
        });

        observeDynamicsUpdate();

        // 订阅统一数据源
        viewModel.observeSources().observe(getViewLifecycleOwner(), list -> adapterWrapper.submitList((List) list));

        // A true value here makes canLoadMore return false.
        viewModel.getNoMoreData().observe(getViewLifecycleOwner(), noMoreData -> loading = noMoreData);

        // Turns load-more on or off from the view model's hasMore value. onRefresh turns it back
        // on before a new first page loads.
        viewModel.getHasMore().observe(getViewLifecycleOwner(), hasMore -> refreshLayout.setEnableLoadMore(hasMore));

        observeRecommendList();

        // Ends the running refresh or load-more first. For example, an update count of "5" shows
        // home_new_content with 5, while an empty count or "0" shows home_have_new_overview. A
        // null list only ends the gesture.
        viewModel.getArticlesData().observe(getViewLifecycleOwner(), articles -> {
            finishRefreshState();
            if (articles != null) {
                String updateCount = ((RecommendedArticlesList) articles).getUpdateCount();
                if (!TextUtils.isEmpty(updateCount) && !"0".equals(updateCount)) {
                    loadingView.setPulldownFinishSuccess(getString(R.string.home_new_content, updateCount));
                } else {
                    loadingView.setPulldownFinishSuccess(getString(R.string.home_have_new_overview));
                }
            }
        });

        // Runs after every observer is attached, so the user state this requests reaches
        // loadFollowData.
        refreshByLoginState();
    }

    /**
     * Same handling as the articles observer, applied to the dynamics list: finish the gesture,
     * then choose the pull-down message from the update count.
     */
    public final void observeDynamicsUpdate() {
        viewModel.getDynamicsData().observe(getViewLifecycleOwner(), dynamics -> {
            finishRefreshState();
            if (dynamics != null) {
                String updateCount = ((FollowedDynamicsList) dynamics).getUpdateCount();
                if (!TextUtils.isEmpty(updateCount) && !"0".equals(updateCount)) {
                    loadingView.setPulldownFinishSuccess(getString(R.string.home_new_content, updateCount));
                } else {
                    loadingView.setPulldownFinishSuccess(getString(R.string.home_have_new_overview));
                }
            }
        });
    }

    /**
     * Guests get the guest view and an analytics exposure event. Other users get the content view,
     * refresh listeners, page 1, a view-model reset and a user-state fetch. lastId is not reset
     * here; the MainEvent callers set the feed phase to -1 first.
     */
    private void refreshByLoginState() {
        if (LoginManager.getInstance().getLoginState() == LoginManager.LoginState.GUEST) {
            showGuestView();
            AnalyticsTracker.traceCommonFunctionEvent("page_view", "app登录入口曝光", SharedPreferencesUtils.getString("shence_pagename", ""));
        } else {
            showContentView();
            initRefreshListeners();
            page = 1;
            viewModel.setPage(page);
            viewModel.reset();
            viewModel.fetchUserState();
        }
    }

    /**
     * Called only from the user-state observer after userState is set. It hides the placeholder
     * and loads followed people (page "1", size "10") only when the user follows people, and it
     * always loads recommended follows.
     */
    public final void loadFollowData() {
        if (userState.isUserFollow()) {
            viewModel.setShowPlaceholder(false);
            viewModel.fetchFollowPeople("home", "1", "10");
        } else {
            viewModel.setShowPlaceholder(true);
        }
        viewModel.fetchRecommendFollow("home", "1", "10");
        // Per-user flag keyed by user id, read with a default of true, so a user with no stored
        // value gets the header unless they follow a domain.
        boolean isResident = (boolean) SharedPreferencesUtils.getParam("NOTFOCUSEDAREAS_TAG_" + LoginManager.getInstance().getUserId(), true);
        if (!isResident) {
            viewModel.setShowHeader(false);
        } else {
            if (userState.isDomainFollow()) {
                viewModel.setShowHeader(false);
            } else {
                viewModel.setShowHeader(true);
            }
        }

        // Following people or a domain hides the footer and loads dynamics; otherwise the footer
        // is shown and articles are loaded. Both use the current page, which is 1 after any reset.
        if (userState.isUserFollow() || userState.isDomainFollow()) {
            viewModel.setShowFooter(false);
            viewModel.fetchDynamics("home", String.valueOf(page), "20");
        } else {
            viewModel.setShowFooter(true);
            viewModel.fetchArticles("home", String.valueOf(page), "20");
        }
    }

    public final void observeRecommendList() {
        viewModel.getRecommendFollowData().observe(getViewLifecycleOwner(), recommendFollow -> {
        });
    }

    /**
     * Opening a row builds the person page URL from the environment base URL, "#/person/", the
     * item's nid and "/home".
     */
    public final FollowAdapter.FollowActionListener followListener = new FollowAdapter.FollowActionListener() {
        @Override
        public void onItemClick(RecommendFollow item, int position) {
            String personalCenterUrl = EnvManager.getBaseUrl();
            gotoDetailByUrl(true, personalCenterUrl + "#/person/" + item.getNid() + "/home", item.getName(), "11", true);
            AnalyticsTracker.traceFunctionEventWithPosition("app_follow_function", "查看关注的用户", position + "", "", "");
        }

        @Override
        public void onFollowClick(RecommendFollow item, AppCompatButton followBtn, int position) {
            // Only "0" counts as not followed and starts a follow; any other value, including
            // null, starts an unfollow.
            if ("0".equals(item.getIsFollowed())) {
                followUserRequest(item.getNid(), followBtn, item);
                AnalyticsTracker.traceFunctionEventWithPosition("app_follow_function", "关注用户", position + "", "", "");
            } else {
                unfollowUserRequest(item.getNid(), position, followBtn, item);
                AnalyticsTracker.traceFunctionEventWithPosition("app_follow_function", "取消关注用户", position + "", "", "");
            }
        }

        @Override
        public void onListEmpty(int position) {
        }
    };

    /**
     * Listener for the recommended-articles binder. Its person and follow actions match
     * followListener; it also opens articles and the "more" screen.
     */
    public final RecommendedArticleAdapter.OnArticleActionListener articleListener = new RecommendedArticleAdapter.OnArticleActionListener() {
        @Override
        public void onSubItemClick(String nid, String name, int position) {
            String personalCenterUrl = EnvManager.getBaseUrl();
            gotoDetailByUrl(true, personalCenterUrl + "#/person/" + nid + "/home", name, "11", true);
            AnalyticsTracker.traceFunctionEventWithPosition("app_follow_function", "查看关注的用户", position + "", "", "");
        }

        @Override
        public void onArticleClick(RecommendedArticles item, int pos) {
            openArticle(item, pos);
            // Rebinds the clicked row after openArticle has stored its read mark.
            multiTypeAdapter.notifyItemChanged(pos);
        }

        @Override
        public void onMoreClick() {
            Intent intent = new Intent(getContext(), MoreReferralsActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            AnalyticsTracker.traceFunctionEventWithPosition("app_follow_function", "查看更多", "", "", "");
        }

        @Override
        public void onFollowClick(RecommendFollow item, AppCompatButton followBtn, int position) {
            if ("0".equals(item.getIsFollowed())) {
                followUserRequest(item.getNid(), followBtn, item);
                AnalyticsTracker.traceFunctionEventWithPosition("app_follow_function", "关注用户", position + "", "", "");
            } else {
                unfollowUserRequest(item.getNid(), position, followBtn, item);
                AnalyticsTracker.traceFunctionEventWithPosition("app_follow_function", "取消关注用户", position + "", "", "");
            }
        }
    };

    /**
     * Builds the article link, marks the content as read, saves the title and link as the
     * last-read entry under a per-user key, then opens the link and logs the click with its
     * position.
     */
    public final void openArticle(RecommendedArticles item, int pos) {
        String url = RecommendLinkManager.getInstance().buildArticleLink(item);
        SharedPreferencesUtils.setRead(getContext(), item.getContentId());
        String key = "last_read_" + LoginManager.getInstance().getUserId();
        SharedPreferencesUtils.saveLastRead(key, new LastRead(item.getTitle(), url));
        gotoDetailByUrl(true, url, item.getTitle());
        AnalyticsTracker.traceFunctionEventWithPosition("app_follow_function", "感兴趣的内容", pos + "", url, item.getTitle());
    }

    /**
     * On result code "0", resets the feed phase to -1, marks the item followed and updates the
     * button. Code "13006" calls onAuthorizedBtnClick; other codes and errors leave the UI
     * unchanged.
     */
    private void followUserRequest(String followedUserId, AppCompatButton followedText, RecommendFollow recommendFollow) {
        Disposable disposable = viewModel.followUser("home", followedUserId, new Consumer() {
            public void onSuccess(BaseSimpleResultEntity baseSimpleResultEntity) {
                if ("0".equals(baseSimpleResultEntity.getCode())) {
                    lastId = -1;
                    viewModel.setFeedPhase(lastId);
                    if (recommendFollow != null) {
                        recommendFollow.setIsFollowed("1");
                    }
                    String isFollowed = recommendFollow.getIsFollowed();
                    String isBeFollowed = recommendFollow.getIsBeFollowed();
                    String isMutualFollowed = recommendFollow.getIsMutualFollowed();
                    followedText.setVisibility(View.VISIBLE);
                    // 按关注关系选择按钮文字
                    int textId;
                    if ("0".equals(isFollowed)) {
                        textId = R.string.common_follow;
                    } else if (!"1".equals(isBeFollowed) && !"1".equals(isMutualFollowed)) {
                        textId = R.string.common_followed;
                    } else {
                        textId = R.string.common_mutual_followed;
                    }
                    followedText.setText(FollowFragment.this.getString(textId));
                    followedText.setTextColor(FollowFragment.this.getContext().getColor(R.color.me_info_40black));
                } else if ("13006".equals(baseSimpleResultEntity.getCode())) {
                    FollowFragment.this.onAuthorizedBtnClick();
                }
            }

            @Override
            public void accept(Object result) {
                // The raw Consumer passes the result into the typed handler through a cast, so the
                // view model must deliver a BaseSimpleResultEntity here.
                onSuccess((BaseSimpleResultEntity) result);
            }
        }, new Consumer() {
            public void onError(Throwable throwable) {
            }

            @Override
            public void accept(Object error) {
                onError((Throwable) error);
            }
        });
        // Registered so onDestroy can cancel the request if it is still pending.
        disposables.add(disposable);
    }

    /**
     * Only result code "0" changes anything: the item is marked unfollowed and the button goes
     * back to the blue follow text. Unlike a follow, this does not reset the feed phase.
     */
    private void unfollowUserRequest(String unFollowedUserId, int pos, AppCompatButton followedText, RecommendFollow recommendFollow) {
        Disposable disposable = viewModel.unfollowUser("home", unFollowedUserId, new Consumer() {
            public void onSuccess(BaseSimpleResultEntity baseSimpleResultEntity) {
                if ("0".equals(baseSimpleResultEntity.getCode())) {
                    if (recommendFollow != null) {
                        recommendFollow.setIsFollowed("0");
                    }
                    followedText.setText(FollowFragment.this.getString(R.string.common_follow));
                    followedText.setTextColor(FollowFragment.this.getContext().getColor(R.color.me_info_blue));
                }
            }

            @Override
            public void accept(Object result) {
                onSuccess((BaseSimpleResultEntity) result);
            }
        }, new Consumer() {
            public void onError(Throwable throwable) {
            }

            @Override
            public void accept(Object error) {
                onError((Throwable) error);
            }
        });
        disposables.add(disposable);
    }

    /**
     * Opens the person page for a user chosen in the dynamics dialog, using the same base-URL
     * pattern as the other person links.
     */
    public final PersonalDynamicsDialog.OnFollowClickListener dynamicsDialogListener = new PersonalDynamicsDialog.OnFollowClickListener() {
        @Override
        public void onFollowClick(String userId, String userName) {
            String personalCenterUrl = EnvManager.getBaseUrl();
            gotoDetailByUrl(true, personalCenterUrl + "#/person/" + userId + "/home", userName, "其他", true);
        }
    };

    public SelectFieldDialog.SelectionCallback retryListener = new SelectFieldDialog.SelectionCallback() {
        @Override
        public void onSubmitted() {
            // Retry resets the feed phase to -1, then calls autoRefresh() on the refresh layout.
            lastId = -1;
            viewModel.setFeedPhase(lastId);
            // autoRefresh starts the refresh animation and runs onRefresh, which exists only if
            // initRefreshListeners ran for a logged-in user.
            refreshLayout.autoRefresh();
        }
    };

}
