/*
 * Shows a paged list of content items for the user whose nid is passed as "user_nid", loading 20
 * per page from ColumnService.queryContentList. initView builds the list, shows a skeleton and
 * turns off pull-to-refresh, so load-more is the only way to page; each load-more raises the
 * shared page field and calls initData again. The success path hides the skeleton and gives the
 * aggregate list to renderList, which replaces on page 1 and appends after that, while the error
 * path steps page back. Subscriptions go into one CompositeDisposable made in onCreate and
 * disposed in onDestroy.
 */
package com.huawei.chaspark.ui.main.home;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseFragment;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.FollowedDynamicsList;
import com.huawei.chaspark.bean.RecommendFollow;
import com.huawei.chaspark.bean.RecommendedArticles;
import com.huawei.chaspark.widget.SkeletonView;
import com.huawei.chaspark.widget.basewidget.LoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.ApiClientFactory;
import unnamed.ColumnService;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import unnamed.RecommendedArticleAdapter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import unnamed.Logger;
import unnamed.RecommendLinkManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class PersonalDynamicsFragment extends BaseFragment {
    public LoadingView loadingBottom;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public SkeletonView skeletonView;
    public String userNid;
    public RecommendedArticleAdapter adapter;
    /**
     * 1-based page of the latest request; load-more raises it before initData and a failed request
     * lowers it again, so the next load-more asks for the same page.
     */
    public int page = 1;
    public AppCompatTextView emptyView;

    /**
     * Collects every queryContentList subscription so onDestroy can cancel them together; it is
     * created in onCreate, so initData needs onCreate to have run.
     */
    public CompositeDisposable disposables;

    /**
     * Passes the user nid through the fragment arguments, which onCreate reads back into userNid.
     */
    public static PersonalDynamicsFragment newInstance(String userNid) {
        PersonalDynamicsFragment fragment = new PersonalDynamicsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_nid", userNid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personaldynamics;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
        if (getArguments() != null) {
            userNid = getArguments().getString("user_nid");
        }
    }

    @Override
    public void initData() {
        ColumnService apiService = ApiClientFactory.INSTANCE.create(ColumnService.class);
        // The call runs on a new thread and its callbacks arrive on the main thread, so the view
        // updates below run on the UI thread; the page size 20 matches the full-page check in
        // renderList.
        io.reactivex.rxjava3.disposables.Disposable disposable = apiService.queryContentList("home",
                userNid, String.valueOf(page), String.valueOf(20))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultEntity<FollowedDynamicsList>>() {
                    @Override
                    public void accept(BaseResultEntity<FollowedDynamicsList> followEntityBaseResultEntity) {
                        skeletonView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        finishLoadMore();
                        // A null wrapper leaves the list untouched; the load-more animation has
                        // already been closed above.
                        if (followEntityBaseResultEntity != null) {
                            FollowedDynamicsList followedDynamicsList = followEntityBaseResultEntity.getData();
                            List<RecommendedArticles> recommendedArticlesList = followedDynamicsList.getAggregateList();
                            renderList(recommendedArticlesList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failure on the first page hides the list and shows the empty view;
                        // a later page keeps the list and steps the page back.
                        skeletonView.setVisibility(View.GONE);
                        finishLoadMore();
                        if (page > 1) {
                            page--;
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }
                        Logger.errorFormat("PersonalDynamicsFragment", "queryContentList", throwable.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * A reply of other than 20 items is taken as the last page: load-more is switched off, the
     * adapter's no-more flag is set and the bottom loader hidden. For example 12 items on page 2
     * are appended and no further load-more runs. An empty first page shows the empty view instead
     * of the list.
     */
    public final void renderList(List<RecommendedArticles> recommendedArticles) {
        if (recommendedArticles != null && recommendedArticles.size() > 0) {
            if (recommendedArticles.size() != 20) {
                refreshLayout.setEnableLoadMore(false);
                adapter.setShowNoMore(true);
                loadingBottom.setVisibility(View.GONE);
            }
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            if (page == 1) {
                adapter.replaceArticles(recommendedArticles);
            } else {
                adapter.appendArticles(recommendedArticles);
            }
        } else {
            if (page == 1) {
                refreshLayout.setEnableLoadMore(false);
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                adapter.setShowNoMore(true);
                // Rebinds the last adapter position so the newly set no-more flag is drawn there.
                adapter.notifyItemChanged(adapter.getItemCount() - 1);
                loadingBottom.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initView(View view) {
        loadingBottom = view.findViewById(R.id.loading_bottom);
        recyclerView = view.findViewById(R.id.recycler_dynamics);
        skeletonView = view.findViewById(R.id.skeleton_view);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        emptyView = view.findViewById(R.id.empty_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new RecommendedArticleAdapter(getContext(), new RecommendedArticleAdapter.OnArticleActionListener() {
            @Override
            public void onArticleClick(RecommendedArticles follow, int position) {
                // The same link is used for navigation and for the analytics event, together with
                // the clicked position.
                String detailUrl = RecommendLinkManager.getInstance().buildArticleLink(follow);
                gotoDetail(detailUrl, follow.getTitle());
                AnalyticsTracker.traceFunctionEventWithPosition(
                        "app_follow_function",
                        "查看关注用户内容",
                        "" + position,
                        detailUrl,
                        follow.getTitle()
                );
            }

            // The follow, tag and more callbacks are empty, so those actions do nothing on this
            // screen.
            @Override
            public void onFollowClick(RecommendFollow recommendFollow, AppCompatButton buttonTextView, int position) {

            }

            @Override
            public void onSubItemClick(String tagNid, String tagName, int position) {

            }

            @Override
            public void onMoreClick() {

            }
        }, new ArrayList<>(), false);
        recyclerView.setAdapter(adapter);

        // With refresh off, page only moves forward through load-more; nothing on this screen
        // returns to page 1.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                initData();
            }
        });
        // The skeleton stays until the first reply or error reaches initData, which hides it.
        skeletonView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * Closes only a running load-more; other states are left alone, which covers the first
     * initData call made outside any load-more.
     */
    public final void finishLoadMore() {
        RefreshState state = refreshLayout.getState();
        if (state == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
