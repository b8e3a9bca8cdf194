/*
 * Shows a paged list of like messages with pull-to-refresh and load-more. Requests go through
 * viewModel.submitRecord, and results come back through getResultLiveData. lastCreateTime works as
 * the cursor for each request, and page decides whether a response replaces or extends the
 * adapter's rows. hasNext, set from each response, decides whether onLoadMore requests again.
 * lastPage and setEnableLoadMore stop further loading after a short page. initData uses the
 * viewModel and views that initView assigns.
 */
package com.huawei.chaspark.ui.message;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.message.model.MessageBean;
import com.huawei.chaspark.ui.message.model.MessageBeanList;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.List;

import unnamed.ActivityBinding;
import unnamed.DownloadTaskViewModel;
import unnamed.Logger;
import unnamed.MessageLikeAdapter;
import androidx.lifecycle.Observer;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import unnamed.ToastUtils;

/**
 * 点赞
 */

public class MessageLikeActivity extends BaseActivity<ActivityBinding> {

    /**
     * Assigned in initView and used by initData and by every later request.
     */
    private DownloadTaskViewModel viewModel;

    private LinearLayoutCompat contentLayout;
    private View emptyView;

    private MessageLikeAdapter adapter;

    //next分页使用
    private boolean hasNext;//判断是否有下一页
    /**
     * When this is 1, a response replaces the adapter's rows; a higher value makes it append.
     * onRefresh resets it and onLoadMore raises it.
     */
    private int page = 1;
    private boolean lastPage = false; //是否是最后一页

    private SmartRefreshLayout refreshLayout;

    /**
     * Cursor passed to every request. It is 0 initially and after a refresh, then set from each
     * non-empty response.
     */
    private Long lastCreateTime = 0L;
    @Override
    public int getLayoutId() {
        return R.layout.activity_message_page;
    }

    @Override
    public void initData() {
        // The request is sent before the observer is registered. LiveData hands its latest value
        // to an observer once it becomes active.
        loadMessages("1");
        viewModel.getResultLiveData().observe(this, new Observer<MessageBeanList>() {
            @Override
            public void onChanged(MessageBeanList messageBeanList) {
                // Null or empty data hides the content only on the first page; a load-more that
                // returns nothing keeps the loaded list.
                if (messageBeanList == null || messageBeanList.getRecords().size() == 0) {
                    stopRefreshAnimation();
                    if (page == 1) {
                        contentLayout.setVisibility(View.INVISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    lastCreateTime = messageBeanList.getLastCreateTime();
                    // Two separate checks apply here. Any count other than 10 turns off load-more
                    // in the layout, and only a count below 10 sets lastPage. For example, 7
                    // records trigger both, while 12 only turn load-more off.
                    if ( messageBeanList.getRecords().size() != 10){
                        binding.refreshLayout.setEnableLoadMore(false);
                    }
                    if (messageBeanList.getRecords().size() < 10){
                        lastPage = true;
                    }
                    contentLayout.setVisibility(View.VISIBLE);
                    // The animation is stopped on both the empty and the non-empty path.
                    stopRefreshAnimation();
                    // Stored for onLoadMore, which only requests another page while this is true.
                    hasNext = messageBeanList.isNext();
                    if (page == 1) {
                            // A first page replaces whatever the adapter held, including rows from
                            // before a refresh.
                            adapter.setData(messageBeanList.getRecords());
                    } else if (page > 1) {
                        List<MessageBean> currentMessages = messageBeanList.getRecords();
                        if (currentMessages != null && currentMessages.size() > 0) {
                            adapter.addData(currentMessages);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void initView() {
        viewModel = new ViewModelProvider(this).get(DownloadTaskViewModel.class);
        contentLayout = findViewById(R.id.ll_content);
        emptyView = findViewById(R.id.empty_view);

        AppCompatTextView title = (AppCompatTextView) findViewById(R.id.title);
        findViewById(R.id.start_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        RecyclerView rv = (RecyclerView) findViewById(R.id.recycler);
        initAdapter();
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        title.setText(R.string.message_likes);
        // Refresh and load-more both start enabled; a short page may later turn load-more off.
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new MessageLikeActivity.RefreshListener());
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {

            @Override
            public boolean canRefresh(View view) {
                return true;
            }

            @Override
            public boolean canLoadMore(View view) {
                // Once lastPage is set, dragging up at the bottom no longer starts a load-more.
                return !lastPage;
            }
        });

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                if (dy > 0 && lastPage) {
                    // The same bottom test as in the follow list: extent + offset >= range
                    // triggers the "all loaded" toast while lastPage is true.
                    boolean slideToBottom = rv.computeVerticalScrollExtent() + rv.computeVerticalScrollOffset() >= rv.computeVerticalScrollRange();
                    if (slideToBottom) {
                        ToastUtils.showToastRes(MessageLikeActivity.this, R.string.home_all_loaded);
                    }
                }
            }
        });
    }

    /**
     * Only the indicator matching the current state is closed; a refresh ends with the argument
     * 500.
     */
    private void stopRefreshAnimation() {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(500);
        } else if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * As a non-static inner class, it writes the activity's paging fields directly.
     */
    private class RefreshListener implements OnRefreshLoadMoreListener {

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            Logger.debug("RacesFragment", "RacesFragment   onRefresh");
            // page, lastPage and the cursor are reset, and load-more is turned back on in case a
            // short page disabled it.
            page = 1;
            lastPage = false;
            lastCreateTime = 0L;
            binding.refreshLayout.setEnableLoadMore(true);
            loadMessages("1");
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            Logger.debug("RacesFragment", "RacesFragment  onLoadMore");
            // page advances only when the server reported a next page. Otherwise the load-more
            // animation is ended here.
            if (hasNext) {
                page++;
                loadMessages(String.valueOf(page));
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    private void loadMessages(String page) {
        // Only lastCreateTime changes between calls, so the records returned depend on the cursor
        // left by the last response or reset by onRefresh.
        viewModel.submitRecord( "zh","10", "11", lastCreateTime);
    }


    private void initAdapter() {
        adapter = new MessageLikeAdapter(this);
        adapter.setListener(new MessageLikeAdapter.Listener() {
            @Override
            public void onItemClick(MessageBean messageBean, final int position) {
                // Opens the message's own detail URL, titled with the message title.
                gotoDetailByUrl(true, messageBean.getDetailUrl(), messageBean.getTitle(),true);
            }


            @Override
            public void onNameClick(MessageBean messageBean, int position) {
                String nid = messageBean.getNid();
                if(TextUtils.isEmpty(nid)){
                    return;
                }
                String name =messageBean.getName();
                if (TextUtils.isEmpty(name)){
                    return;
                }
                // Same profile address as in the follow list, built from the base URL and nid;
                // rows with an empty nid or name return earlier.
                String detailUrl =  EnvManager.getBaseUrl() + "#/person/" + nid + "/home";
                gotoDetailByUrl(true, detailUrl, name,true);

            }
        });
    }
}
