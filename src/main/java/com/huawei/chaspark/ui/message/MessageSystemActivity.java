/*
 * Shows a paged list of messages of the type given by the intent's message_type extra, which
 * defaults to "14" and also picks the title. initView reads the extras and builds the adapter.
 * initData observes the view model's results, attaches the refresh listeners and requests the
 * first page with the current lastCreateTime cursor. Each result stores the new cursor, then
 * replaces the list on page 1 or is appended otherwise. The refresh listener resets or advances
 * page, the cursor and hasMore, and the observer reads page and updates the others.
 */
package com.huawei.chaspark.ui.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.ui.message.model.MessageBean;
import com.huawei.chaspark.ui.message.model.SystemMessage;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import unnamed.ActivityBinding;
import unnamed.DownloadTaskViewModel;
import unnamed.MessageSystemAdapter;
import androidx.lifecycle.Observer;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import unnamed.ToastUtils;

public class MessageSystemActivity extends BaseActivity<ActivityBinding> {
    private DownloadTaskViewModel viewModel;
    private int page = 1;
    // Set once a page comes back short, which stops further load-more
    private boolean hasMore = false;
    /**
     * Paging cursor sent with every request; it is reset to 0 on refresh and otherwise holds the
     * createTime returned with the last result.
     */
    private Long lastCreateTime = 0L;
    private MessageSystemAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Message type from the intent; it is sent with each request and picks the title.
     */
    private String messageType;
    private String accountType;
    private String link;

    /**
     * Closes the active refresh header after 500 ms, or the load-more footer, once a result
     * arrives; other states are left alone.
     */
    private void stopRefreshing() {
        RefreshState refreshState = binding.refreshLayout.getState();
        if (refreshState == RefreshState.Refreshing) {
            binding.refreshLayout.finishRefresh(500);
        } else if (refreshState == RefreshState.Loading) {
            binding.refreshLayout.finishLoadMore();
        }
    }

    private void setupListeners() {
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh clears the cursor and the end flag, so the request fetches the first
                // page again and its result replaces the list.
                page = 1;
                lastCreateTime = 0L;
                hasMore = false;
                viewModel.downloadFile(messageType, "", lastCreateTime, 20);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advancing page makes the observer append the result; the request continues from
                // the cursor left by the previous result.
                page++;
                viewModel.downloadFile(messageType, "", lastCreateTime, 20);
            }
        });

        binding.refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View child) {
                return true;
            }

            @Override
            public boolean canLoadMore(View child) {
                // Load-more dragging is allowed until a short page has set hasMore.
                return !hasMore;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && hasMore) {
                    // The bottom is reached when extent plus offset covers the full range, e.g.
                    // 600 + 1400 >= 2000; after the last page this shows the all-loaded toast.
                    int totalHeight = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset();
                    if (totalHeight >= recyclerView.computeVerticalScrollRange()) {
                        ToastUtils.showToastRes(MessageSystemActivity.this, R.string.home_all_loaded);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_page;
    }

    @Override
    public void initData() {
        viewModel = new ViewModelProvider(this).get(DownloadTaskViewModel.class);
        viewModel.getProgressLiveData().observe(this, new Observer<SystemMessage>() {
            @Override
            public void onChanged(SystemMessage data) {
                stopRefreshing();
                if (data != null) {
                    // Only an empty first page shows the empty view; an empty later page falls
                    // through to addData with no records.
                    if (page == 1 && data.getRecords().isEmpty()) {
                        binding.llContent.setVisibility(View.INVISIBLE);
                        binding.emptyView.setVisibility(View.VISIBLE);
                        return;
                    }
                    binding.llContent.setVisibility(View.VISIBLE);
                    binding.emptyView.setVisibility(View.GONE);
                    lastCreateTime = data.getLastCreateTime();
                    // Fewer than 20 records marks the last page: 7 records sets hasMore, and only
                    // a refresh clears it again.
                    if (data.getRecords().size() < 20) {
                        hasMore = true;
                    }
                    if (page == 1) {
                        adapter.setData(data.getRecords());
                    } else {
                        adapter.addData(data.getRecords());
                    }
                } else {
                    // A null result shows the empty view on any page, including a failed
                    // load-more.
                    binding.llContent.setVisibility(View.INVISIBLE);
                    binding.emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
        setupListeners();
        // The first request uses the initial cursor 0 with page at 1.
        viewModel.downloadFile(messageType, "", lastCreateTime, 20);
    }

    @Override
    public void initView() {
        String title = "";
        Intent intent = getIntent();
        // Type "14" is used when there is no intent or no message_type extra. For that type the
        // title comes from a string resource, and for any other type it comes from the title
        // extra.
        String msgType = "14";
        if (intent != null) {
            msgType = intent.getStringExtra("message_type");
            if (msgType == null) {
                msgType = "14";
            }
            title = intent.getStringExtra("title");
            accountType = intent.getStringExtra("account_type");
            link = intent.getStringExtra("link");
        }
        messageType = msgType;

        if ("14".equals(messageType)) {
            binding.topBar.title.setText(R.string.message_system_notification);
        } else {
            binding.topBar.title.setText(title);
        }

        viewModel = new ViewModelProvider(this).get(DownloadTaskViewModel.class);

        View startImg = findViewById(R.id.start_img);
        startImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Items without a detail URL ignore taps, and the action callback does nothing here.
        adapter = new MessageSystemAdapter(this, messageType, "", "", new MessageSystemAdapter.ItemListener() {
            @Override
            public void onItemClick(MessageBean msg, int position) {
                if (TextUtils.isEmpty(msg.getDetailUrl())) {
                    return;
                }
                gotoDetailByUrl(true, msg.getDetailUrl(), msg.getTitle(), true);
            }

            @Override
            public void onAction(String desc, MessageBean msg) {
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        binding.refreshLayout.setNestedScrollingEnabled(true);
        binding.refreshLayout.setEnableRefresh(true);
        binding.refreshLayout.setEnableLoadMore(true);
    }
}
