/*
 * Shows a paged list of users, either recommended users (type 0 or 2) or followed users (any other
 * type), picked by the "type" intent extra, and lets the reader open a user's page or follow and
 * unfollow. initView reads the type, sets the title and empty hint, builds the adapter and wires
 * pull-to-refresh and load-more. initData observes the matching view-model LiveData and asks for
 * page 1. Each refresh or load-more changes the shared page field and calls requestPage, and each
 * reply reaches the same observer, which ends the animation and hands the list to renderList.
 */
package com.huawei.chaspark.ui.main.home;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.base.BaseSimpleResultEntity;
import com.huawei.chaspark.bean.RecommendFollow;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.widget.basewidget.EmptyPageView;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityMorereferralsBinding;
import io.reactivex.rxjava3.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import unnamed.HomeFeedViewModel;
import androidx.lifecycle.Observer;
import unnamed.RecommendFollowAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

public class MoreReferralsActivity extends BaseActivity<ActivityMorereferralsBinding> {
    /**
     * Rows asked for per request; a reply whose size differs from this is taken as the last page.
     */
    private static final int PAGE_SIZE = 20;

    public RecommendFollowAdapter adapter;

    // 0、2为推荐用户列表，其他为关注用户列表
    public int referralType;

    /**
     * 1-based page of the latest request; renderList reads it to choose between replacing and
     * appending, so it must be set before requestPage runs.
     */
    public int page = 1;
    /**
     * Set by renderList when a short page arrives; canLoadMore returns its negation to block
     * further load-more, and onRefresh clears it.
     */
    public boolean noMoreData = false;

    public EmptyPageView emptyView;

    public HomeFeedViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_morereferrals;
    }

    @Override
    public void initData() {
        viewModel = new ViewModelProvider(this).get(HomeFeedViewModel.class);

        // Uses referralType as set by initView; with the field's default 0 the recommended list
        // would be chosen.
        if (referralType == 0 || referralType == 2) {
            viewModel.getRecommendFollowData().observe(this, new Observer<List<RecommendFollow>>() {
                @Override
                public void onChanged(List<RecommendFollow> followEntityList) {
                    stopRefreshState();
                    renderList(followEntityList);
                }
            });
            // Asks for the first page directly; later pages go through requestPage with the page
            // field, and replies land in the observer above.
            viewModel.fetchRecommendFollow("home", "1", String.valueOf(PAGE_SIZE));
        } else {
            viewModel.getFollowPeopleData().observe(this, new Observer<List<RecommendFollow>>() {
                @Override
                public void onChanged(List<RecommendFollow> followEntityList) {
                    stopRefreshState();
                    renderList(followEntityList);
                }
            });
            viewModel.fetchFollowPeople("home", "1", String.valueOf(PAGE_SIZE));
        }
    }

    @Override
    public void initView() {
        AppCompatTextView title = findViewById(R.id.title);
        emptyView = findViewById(R.id.empty_view);

        // Types 0 and 2 differ only in their title; both use the recommend hint here and the
        // recommend request in initData and requestPage.
        referralType = getIntent().getIntExtra("type", 0);

        if (referralType == 0) {
            title.setText(R.string.home_interested_people);
            emptyView.setHint(getString(R.string.home_no_recommend_follow,
                getString(R.string.home_tab_recommend)));
        } else if (referralType == 2) {
            title.setText(R.string.home_recommended);
            emptyView.setHint(getString(R.string.home_no_recommend_follow,
                getString(R.string.home_tab_recommend)));
        } else {
            emptyView.setHint(getString(R.string.home_no_recommend_follow,
                getString(R.string.home_tab_follow)));
            title.setText(R.string.home_followed_people_title);
        }

        findViewById(R.id.start_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initRecycler();

        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page to 1 makes renderList replace the adapter data instead of
                // appending; the footer stays hidden until the new reply decides it again.
                page = 1;
                noMoreData = false;
                adapter.setShowFooter(false, false);
                requestPage();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request so renderList treats the reply as a later page
                // and appends it, e.g. after page 1 the next request is page 2.
                page++;
                requestPage();
            }
        });
        // Pull-down refresh is always allowed, while load-more is blocked once noMoreData is set,
        // so no request goes past the last page.
        binding.refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {

            @Override
            public boolean canRefresh(View content) {
                return true;
            }

            @Override
            public boolean canLoadMore(View content) {
                return !noMoreData;
            }
        });
    }

    /**
     * Applies one page reply to the screen. A short non-empty page sets noMoreData and shows the
     * end footer, except on a first page of 10 rows or fewer: a first page of 8 rows gets no
     * footer, a second page of 8 rows does. Page 1 replaces the adapter data; later pages append.
     */
    public final void renderList(List<RecommendFollow> followEntityList) {
        if (followEntityList != null && followEntityList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            // Cleared first so a full page leaves the footer hidden; only the short-page branch
            // turns it back on.
            adapter.setShowFooter(false, false);
            binding.refreshLayout.setVisibility(View.VISIBLE);
            if (followEntityList.size() != PAGE_SIZE) {
                noMoreData = true;
                // 如果页面小于等于10且为第一页，则不显示footer
                if (followEntityList.size() > 10 || page > 1) {
                    adapter.setShowFooter(true, false);
                }
            }
            if (page == 1) {
                adapter.setData(followEntityList);
            } else {
                int listSize = followEntityList.size();
                // If the server returns more rows than a page, only the slice for the current page
                // is appended, e.g. page 2 takes indexes 20 to 39; the slice is clipped to the
                // rows actually returned.
                if (listSize > PAGE_SIZE) {
                    // For example page 3 with 50 rows gives from 40 and to min(60, 50) = 50, so
                    // indexes 40 to 49 are appended; with 30 rows both bounds become 30 and
                    // nothing is added.
                    int from = Math.min((page - 1) * PAGE_SIZE, listSize);
                    adapter.appendData(followEntityList.subList(from, Math.min(page * PAGE_SIZE, listSize)));
                } else {
                    adapter.appendData(followEntityList);
                }
            }
        } else {
            // A null or empty first page swaps the list for the empty view; an empty later page
            // keeps the list and shows the end footer in its second form.
            if (page == 1) {
                emptyView.setVisibility(View.VISIBLE);
                binding.refreshLayout.setVisibility(View.GONE);
            } else {
                adapter.setShowFooter(true, true);
            }
        }
    }

    /**
     * Ends whichever animation started the request: a refresh closes after a 500 ms delay, a
     * load-more at once, and any other state is left alone.
     */
    private void stopRefreshState() {
        RefreshState state = binding.refreshLayout.getState();
        if (state == RefreshState.Refreshing) {
            binding.refreshLayout.finishRefresh(500);
        } else if (state == RefreshState.Loading) {
            binding.refreshLayout.finishLoadMore();
        }
    }

    /**
     * Sends a follow for authorNid; only result code "0" changes anything. Then the item is marked
     * followed, the button shows mutual or plain followed depending on the item's other flags, the
     * text turns grey and bus event 10003 is posted. Other codes and errors leave the button as it
     * was.
     */
    public final void requestFollow(String authorNid, AppCompatButton buttonTextView, RecommendFollow recommendFollow) {
        viewModel.subscribeFollow("home", authorNid, new Consumer<BaseSimpleResultEntity>() {
            @Override
            public void accept(BaseSimpleResultEntity baseResultEntity) {
                if ("0".equals(baseResultEntity.getCode())) {
                    if (recommendFollow != null) {
                        recommendFollow.setIsFollowed("1");
                    }
                    String isFollowed = recommendFollow.getIsFollowed();
                    String isBeFollowed = recommendFollow.getIsBeFollowed();
                    String isMutualFollowed = recommendFollow.getIsMutualFollowed();

                    // Mutual follow is shown when either isBeFollowed or isMutualFollowed is "1";
                    // otherwise the plain followed label is used.
                    if ("0".equals(isFollowed)) {
                        buttonTextView.setText(getString(R.string.common_follow));
                    } else if ("1".equals(isBeFollowed) || "1".equals(isMutualFollowed)) {
                        buttonTextView.setText(getString(R.string.common_mutual_followed));
                    } else {
                        buttonTextView.setText(getString(R.string.common_followed));
                    }
                    buttonTextView.setTextColor(getResources().getColor(R.color.me_info_40black));
                    // 发送关注的变化
                    EventBus.getDefault().post(new BusEvent(10003, ""));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });
    }

    /**
     * Sends the unfollow through subscribeFeed with the item's nid; on code "0" it sets isFollowed
     * back to "0", restores the follow label in blue and posts the same event 10003 as
     * requestFollow. Other codes and errors change nothing.
     */
    public final void requestUnfollow(String contentNid, int position, AppCompatButton buttonTextView, RecommendFollow recommendFollow) {
        viewModel.subscribeFeed("home", contentNid, new Consumer<BaseSimpleResultEntity>() {
            @Override
            public void accept(BaseSimpleResultEntity baseResultEntity) {
                if ("0".equals(baseResultEntity.getCode())) {
                    if (recommendFollow != null) {
                        recommendFollow.setIsFollowed("0");
                    }
                    buttonTextView.setText(getString(R.string.common_follow));
                    buttonTextView.setTextColor(getResources().getColor(R.color.me_info_blue));
                    // 发送关注的变化
                    EventBus.getDefault().post(new BusEvent(10003, ""));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });
    }

    /**
     * Builds the list with an empty starting list; rows arrive later through setData and
     * appendData in renderList.
     */
    public final void initRecycler() {
        RecyclerView mRecyclerView = findViewById(R.id.recycler_referrals);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecommendFollowAdapter(this,
                new RecommendFollowAdapter.FollowActionListener() {
                    @Override
                    public void onItemClick(RecommendFollow follow) {
                        // The user page is the environment's base URL plus "#/person/" + nid +
                        // "/home", opened with the user's name as its title.
                        String h5Url = EnvManager.currentConfig().getBaseUrl();
                        gotoDetailByUrl(true,h5Url +
                                "#/person/" + follow.getNid() + "/home", follow.getName(), true);
                    }

                    @Override
                    public void onButtonClick(RecommendFollow follow, AppCompatButton buttonTextView, int position) {
                        // A user who is not logged in gets the auth dialog and no request is sent.
                        if (LoginManager.getInstance().getLoginState() == LoginManager.LoginState.UNAUTHORIZED) {
                            Utils.showAuthDialog(MoreReferralsActivity.this, "", getString(R.string.auth_comment_explain));
                            return;
                        }
                        // Only an isFollowed of exactly "0" triggers a follow; any other value,
                        // null included, leads to an unfollow.
                        if ("0".equals(follow.getIsFollowed())) {
                            requestFollow(follow.getNid(), buttonTextView, follow);
                        } else {
                            requestUnfollow(follow.getNid(), position, buttonTextView, follow);
                        }
                    }
                }, new ArrayList<RecommendFollow>());

        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Requests the current page field; the reply arrives at the observer initData registered,
     * which is chosen by the same type rule.
     */
    public final void requestPage() {
        // 0、2请求推荐用户，其他请求关注用户
        if (referralType == 0 || referralType == 2) {
            viewModel.fetchRecommendFollow("home", String.valueOf(page), String.valueOf(PAGE_SIZE));
        } else {
            viewModel.fetchFollowPeople("home", String.valueOf(page), String.valueOf(PAGE_SIZE));
        }
    }
}
