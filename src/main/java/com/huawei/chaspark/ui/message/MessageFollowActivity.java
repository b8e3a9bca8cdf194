/*
 * Shows a paged list of follow messages with pull-to-refresh, load-more, and a follow or unfollow
 * button on each row. Every fetch sends the cursor lastCreateTime and a page size of 10. The
 * observer set up in initData handles each response: it replaces the adapter's rows when page is
 * 1, appends them otherwise, and keeps the response's lastCreateTime as the next cursor. The
 * refresh listener, the scroll boundary decider and the observer all share page, allLoaded and
 * lastCreateTime. The observer writes into the adapter that initRecyclerView creates.
 */
package com.huawei.chaspark.ui.message;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.base.BaseSimpleResultEntity;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.message.model.MessageFollow;
import com.huawei.chaspark.ui.message.model.SystemMessage;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;

import unnamed.MessageFollowBinding;
import io.reactivex.rxjava3.functions.Consumer;
import unnamed.MessageFollowAdapter;
import unnamed.HomeFeedViewModel;
import androidx.lifecycle.Observer;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import unnamed.ToastUtils;

/**
 * 粉丝
 */
public class MessageFollowActivity extends BaseActivity<MessageFollowBinding> {

    private MessageFollowAdapter adapter;
    private RecyclerView recyclerView;
    private HomeFeedViewModel viewModel;

    /**
     * Becomes true when a response does not hold exactly 10 records, or when a later page comes
     * back empty. It then blocks load-more and drives the bottom-of-list toast. Only onRefresh
     * clears it.
     */
    private boolean allLoaded = false;
    /**
     * When this is 1, the next response replaces the list. onLoadMore raises it, but it is never
     * sent in a request, so only lastCreateTime picks which records the server returns.
     */
    private int page = 1;
    /**
     * Cursor sent with every fetch. It is 0 on the first load and after a refresh, and is then
     * replaced by each non-empty response's value.
     */
    private Long lastCreateTime = 0L;

    @Override
    public int getLayoutId() {
        return R.layout.activity_messagefollow;
    }

    @Override
    public void initData() {
        // The view model is scoped to this activity through ViewModelProvider, so the same
        // instance serves the observer and every later fetch.
        viewModel = new ViewModelProvider(this).get(HomeFeedViewModel.class);
        viewModel.getFollowsData().observe(this, new Observer<SystemMessage>() {
            @Override
            public void onChanged(SystemMessage systemMessage) {
                // Runs first, so the indicator for whichever action started the fetch is closed on
                // every path, including empty and null responses.
                stopRefreshAnimation();
                if (systemMessage != null && systemMessage.getRecords().size() > 0){
                    if (page == 1 && systemMessage.getRecords().isEmpty()) {
                        binding.emptyView.setVisibility(View.VISIBLE);
                        binding.refreshLayout.setVisibility(View.GONE);
                        return;
                    }
                     // Stored before the list is updated, so the next onLoadMore asks for records
                     // after this point.
                     lastCreateTime = systemMessage.getLastCreateTime();

                    // A full page of 10 means more may follow. Any other count, for example 7,
                    // sets allLoaded so canLoadMore returns false.
                    if (systemMessage.getRecords().size() != 10) {
                        allLoaded = true;
                    }
                    if (page == 1) {
                        adapter.setData(systemMessage.getRecords());
                    } else {
                        // The response holds only records older than the cursor, so every record
                        // in it is appended.
                        adapter.addData(systemMessage.getRecords());
                    }
                }else {
                    // A null or empty first page hides the list and shows the empty view; on a
                    // later page it only marks the list as complete.
                    if (page == 1) {
                        binding.emptyView.setVisibility(View.VISIBLE);
                        binding.refreshLayout.setVisibility(View.GONE);
                    } else {
                        allLoaded = true;
                    }
                }
            }
        });
        // Initial request with cursor 0. It uses the same arguments as the refresh and load-more
        // calls.
        viewModel.fetchFollowedUsers("12", lastCreateTime, 10);
    }


    @Override
    public void initView() {
        ((AppCompatTextView)findViewById(R.id.title)).setText(R.string.message_follower);
        findViewById(R.id.start_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRecyclerView();
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // All three values are reset together. The next response then replaces the list
                // instead of appending to it, and load-more is allowed again.
                page = 1;
                lastCreateTime = 0L;
                allLoaded = false;
                viewModel.fetchFollowedUsers("12", lastCreateTime, 10);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter is raised before the request, so the observer sees a page above 1
                // and appends. The cursor stays as the last response left it.
                page++;
                viewModel.fetchFollowedUsers("12", lastCreateTime, 10);
            }
        });

        binding.refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {

            @Override
            public boolean canRefresh(View view) {
                return true;
            }

            @Override
            public boolean canLoadMore(View view) {
                return !allLoaded;
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && allLoaded) {
                    // Bottom is reached when the visible extent plus the offset covers the range.
                    // For example, extent 800 + offset 1200 >= range 2000. The toast can show
                    // again on each downward scroll event that meets this test.
                    boolean slideToBottom = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
                    if (slideToBottom) {
                        ToastUtils.showToastRes(MessageFollowActivity.this, R.string.home_all_loaded);
                    }
                }
            }
        });


    }

    /**
     * Reads the layout's state, so only the indicator that is running gets closed. In any other
     * state nothing is called.
     */
    private void stopRefreshAnimation() {
        if (binding.refreshLayout.getState() == RefreshState.Refreshing) {
            // The argument 500 is passed when a refresh ends; load-more is closed by finishLoadMore() without
            // an argument.
            binding.refreshLayout.finishRefresh(500);
        } else if (binding.refreshLayout.getState() == RefreshState.Loading) {
            binding.refreshLayout.finishLoadMore();
        }
    }

    /**
     * Sends a follow request for nid. On code "0" it marks the row's model as followed and picks
     * the label from three flags: not followed shows "follow"; followed with beFollow or
     * mutualFollowed shows "mutual followed"; otherwise it shows "followed". The text color is
     * then set to the grey resource.
     */
    private void follow(String nid, AppCompatButton button, MessageFollow messageFollow) {
        viewModel.subscribeFollow("home", nid, new Consumer<BaseSimpleResultEntity>() {
            @Override
            public void accept(BaseSimpleResultEntity entity) {
                if ("0".equals(entity.getCode())) {
                    if (messageFollow != null){
                        messageFollow.setFollow(true);

                    }
                    boolean isFollow = messageFollow.isFollow();
                    boolean beFollow = messageFollow.isBeFollow();
                    boolean mutualFollowed = messageFollow.isMutualFollowed();
                    button.setText(!isFollow ? getString(R.string.common_follow) : (beFollow || mutualFollowed) ? getString(R.string.common_mutual_followed) : getString(R.string.common_followed));
                    button.setTextColor(getResources().getColor(R.color.me_info_40black));
                } else if("13006".equals(entity.getCode())){ //未认证
                    ToastUtils.showShortToast(MessageFollowActivity.this, getString(R.string.finish_identity_verification));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });
    }

    /**
     * Calls subscribeFeed with nid. On code "0" it clears the model's follow flag, restores the
     * "follow" label and sets the blue color. Other codes leave the row unchanged.
     */
    private void unfollow(String nid, AppCompatButton button, MessageFollow messageFollow) {
        viewModel.subscribeFeed("home", nid, new Consumer<BaseSimpleResultEntity>() {
            @Override
            public void accept(BaseSimpleResultEntity entity) {
                if ("0".equals(entity.getCode())) {
                    if (messageFollow != null){
                        messageFollow.setFollow(false);
                    }
                    button.setText(getString(R.string.common_follow));
                    button.setTextColor(getColor(R.color.me_info_blue));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_referrals);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // With nested scrolling turned off, the list does not dispatch nested-scroll events to its
        // parent views.
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter starts with an empty list. Rows arrive only through the observer in
        // initData.
        adapter = new MessageFollowAdapter(this, new MessageFollowAdapter.Listener() {
            @Override
            public void onItemClick(MessageFollow messageFollow, int position) {
                String nid = messageFollow.getNid();
                // A row with an empty nid or name opens nothing.
                if(TextUtils.isEmpty(nid)){
                    return;
                }
                String name =messageFollow.getName();
                if (TextUtils.isEmpty(name)){
                    return;
                }
                // Builds the profile address from the environment's base URL and a fragment path.
                // For example, nid "abc" gives base + "#/person/abc/home".
                String detailUrl =  EnvManager.getBaseUrl() + "#/person/" + nid + "/home";
                gotoDetailByUrl(true, detailUrl, name,true);

            }

            @Override
            public void onFollowClick(MessageFollow messageFollow, AppCompatButton button, int position) {
                // The action depends on the model's current follow flag. follow and unfollow flip
                // that flag on success, so the next tap on the same row does the opposite.
                if (messageFollow.isFollow()){
                    unfollow(messageFollow.getNid(), button,messageFollow);
                }else {
                    follow(messageFollow.getNid(), button,messageFollow);
                }
            }
        }, new ArrayList<>());
        recyclerView.setAdapter(adapter);


    }
}
