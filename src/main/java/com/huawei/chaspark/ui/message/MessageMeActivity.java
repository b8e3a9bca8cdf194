/*
 * Shows a paged list of messages in a pull-to-refresh list: initView wires the views, adapter and
 * refresh listener, and initData asks the view model for the first page and observes its results.
 * Each request sends a createTime cursor: zero for page 1 and the last received createTime
 * otherwise. A first-page result replaces the list, and a non-empty later result is appended. The
 * page counter, cursor, hasMore and allLoaded are shared between the refresh listener, which
 * resets or advances them, and the observer, which reads page and updates the rest. A page shorter
 * than 20 records marks the end and turns load-more off until the next pull-to-refresh.
 */
package com.huawei.chaspark.ui.message;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.ui.message.model.MessageBean;
import com.huawei.chaspark.ui.message.model.MessageBeanList;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.List;

import unnamed.ActivityBinding;
import unnamed.DownloadTaskViewModel;
import unnamed.Logger;
import unnamed.MessageActionHelper;
import unnamed.MessageListAdapter;
import androidx.lifecycle.Observer;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import unnamed.ToastUtils;

public class MessageMeActivity extends BaseActivity<ActivityBinding> {
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    /**
     * 1-based page counter; it only decides whether a result replaces or extends the list, because
     * the server side is paged by lastCreateTime.
     */
    private int page = 1;
    /**
     * Taken from the result's isNext flag; onLoadMore only requests another page while it is true.
     */
    private boolean hasMore;
    /**
     * Set when a page returns fewer than 20 records; it blocks load-more dragging and enables the
     * end-of-list toast on scroll, and onRefresh clears it.
     */
    private boolean allLoaded = false;
    /**
     * The server's paging cursor: the createTime of the last record received. Page 1 sends 0.
     */
    private Long lastCreateTime = 0L;
    private DownloadTaskViewModel viewModel;
    private MessageListAdapter adapter;
    private LinearLayoutCompat contentLayout;
    private MessageActionHelper actionHelper;

    /**
     * Ends whichever gesture is in progress once a result arrives; finishRefresh(500) closes the
     * header after a 500 ms delay, and in any other state nothing happens.
     */
    private void stopRefreshing() {
        RefreshState refreshState = refreshLayout.getState();
        if (refreshState == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(500);
        } else if (refreshState == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Only "1" resets the cursor: requestMessages("1") sends 0L, while "3" sends the
     * lastCreateTime stored from the page 2 result. The "20" matches the 20-record threshold the
     * observer uses to detect the last page.
     */
    private void requestMessages(String page) {
        viewModel.submitRecord("zh", "20", "7", "1".equals(page) ? 0L : lastCreateTime);
    }

    /**
     * A tap opens the message's detail URL, and both action buttons are passed to actionHelper,
     * which initView creates before calling this.
     */
    private void setupAdapter() {
        adapter = new MessageListAdapter(this);
        adapter.setOnItemClickListener(new MessageListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(MessageBean msg, int position) {
                gotoDetailByUrl(true, msg.getDetailUrl(), msg.getTitle(), true);
            }

            @Override
            public void onFirstAction(MessageBean msg, int position) {
                actionHelper.handleFirstAction(msg, position);
            }

            @Override
            public void onSecondAction(MessageBean msg, int position) {
                actionHelper.handleSecondAction(msg, position);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_page;
    }

    @Override
    public void initData() {
        // The first request is sent before the observer is attached; LiveData still delivers its
        // latest value to a new observer once the activity is active.
        requestMessages("1");
        viewModel.getResultLiveData().observe(this, new Observer<MessageBeanList>() {
            @Override
            public void onChanged(MessageBeanList result) {
                stopRefreshing();
                // A missing or empty result on page 1 shows the empty view instead of the list.
                if ((result == null || result.getRecords() == null || result.getRecords().size() == 0)
                        && page == 1) {
                    contentLayout.setVisibility(View.INVISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                // A failed later page (no result) leaves the list and the cursor as they are.
                if (result == null || result.getRecords() == null) {
                    return;
                }

                // A short page is the last one: 12 records sets allLoaded and disables load-more.
                // With 0 records on a later page the all-loaded toast is also shown, and nothing
                // is added.
                if (result.getRecords().size() < 20) {
                    allLoaded = true;
                    binding.refreshLayout.setEnableLoadMore(false);
                    if (result.getRecords().size() == 0) {
                        ToastUtils.showToastRes(MessageMeActivity.this, R.string.home_all_loaded);
                    }
                }
                contentLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // Cursor and hasMore are updated even for an empty page, so the next load-more
                // starts from the server's latest createTime.
                hasMore = result.isNext();
                lastCreateTime = result.getLastCreateTime();
                if (page == 1) {
                    adapter.setData(result.getRecords());
                } else if (page > 1) {
                    List<MessageBean> newRecords = result.getRecords();
                    if (newRecords != null && newRecords.size() > 0) {
                        adapter.addData(newRecords);
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        viewModel = new ViewModelProvider(this).get(DownloadTaskViewModel.class);

        actionHelper = new MessageActionHelper(this);

        contentLayout = findViewById(R.id.ll_content);
        emptyView = findViewById(R.id.empty_view);

        AppCompatTextView titleText = (AppCompatTextView) findViewById(R.id.title);
        titleText.setText(R.string.setting_at_me);

        View startImg = findViewById(R.id.start_img);
        startImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout = findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        setupAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new MessageRefreshListener());
        // Refresh is always allowed; load-more dragging stops once allLoaded is set.
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View child) {
                return true;
            }

            @Override
            public boolean canLoadMore(View child) {
                return !allLoaded;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && allLoaded) {
                    // The bottom is reached when the visible extent plus the scroll offset covers
                    // the full range, e.g. 800 + 1200 >= 2000. Scrolling down there after the end
                    // repeats the all-loaded toast.
                    int totalHeight = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset();
                    int range = recyclerView.computeVerticalScrollRange();
                    if (totalHeight >= range) {
                        ToastUtils.showToastRes(MessageMeActivity.this, R.string.home_all_loaded);
                    }
                }
            }
        });
    }

    private final class MessageRefreshListener implements OnRefreshLoadMoreListener {
        private MessageRefreshListener() {
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            Logger.info("MessageMeActivity", "MessageMeActivity  onRefresh");
            // Resetting page to 1 makes the next result replace the list and makes requestMessages
            // send a 0 cursor. Load-more is re-enabled because a short page may have turned it
            // off.
            page = 1;
            allLoaded = false;
            binding.refreshLayout.setEnableLoadMore(true);
            requestMessages("1");
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            Logger.info("MessageMeActivity", "MessageMeActivity  onLoadMore");
            // Without more data the footer is closed at once, so it does not stay in the loading
            // state with no request pending.
            if (hasMore) {
                page++;
                requestMessages(String.valueOf(page));
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }
}
