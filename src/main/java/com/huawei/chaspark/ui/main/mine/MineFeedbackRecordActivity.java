/*
 * Shows the user's feedback records as a list paged 20 at a time, with pull-to-refresh, load-more
 * and an empty-state view. loadRecords sends the current page to the server. handleRecordsResponse
 * or the error consumer then updates the adapter, the paging flags and the visibility of the
 * content and empty views. Tapping a record opens its detail page and clears that record's message
 * flag locally.
 */
package com.huawei.chaspark.ui.main.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.main.mine.model.MineFeedbackRecordBean;
import com.huawei.chaspark.ui.main.mine.model.MineFeedbackRecordBeanList;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import unnamed.RecordBinding;
import unnamed.ApiClientFactory;
import unnamed.FeedbackApi;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import io.reactivex.rxjava3.functions.Consumer;
import unnamed.RecordListAdapter;

/**
 * 反馈记录页面
 *
 * 我的 / 反馈记录
 */
public class MineFeedbackRecordActivity extends BaseActivity<RecordBinding> {
    public RecordListAdapter adapter;
    public LinearLayoutCompat contentLayout;
    public View emptyView;
    /**
     * 1-based page sent as "current"; it is rolled back by one when a later page fails, so the
     * next load-more retries the same page.
     */
    public int page = 1;
    /**
     * Copied from the server's isNext flag; it decides whether onLoadMore fetches another page or
     * just stops the spinner.
     */
    public boolean hasNext;
    public boolean noMoreData = false;
    public SmartRefreshLayout refreshLayout;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MineFeedbackRecordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_feedback_record_activity;
    }

    @Override
    public void initData() {
        loadRecords();
    }

    @Override
    public void initView() {
        contentLayout = findViewById(R.id.ll_content);
        emptyView = findViewById(R.id.empty_view);
        AppCompatTextView tvTitle = findViewById(R.id.title);
        tvTitle.setText(R.string.feedback_record);
        findViewById(R.id.start_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refreshLayout = findViewById(R.id.refresh_layout);


        RecyclerView recycler = findViewById(R.id.recycler);

        adapter = new RecordListAdapter();

        adapter.setOnRecordClickListener(new RecordListAdapter.OnRecordClickListener() {
            @Override
            public void onItemClick(MineFeedbackRecordBean item, int position) {
                // Clears the tapped record's message flag in memory and redraws the list; nothing
                // is sent to the server here.
                MineFeedbackDetailsActivity.start(MineFeedbackRecordActivity.this,  item.getId());
                ((MineFeedbackRecordBean) adapter.getItems().get(position)).setMessages(false);
                adapter.notifyDataSetChanged();
            }
        });

        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);

        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new RecordRefreshListener());
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                return true;
            }

            @Override
            public boolean canLoadMore(View content) {
                return !noMoreData;
            }
        });

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public final class RecordRefreshListener implements OnRefreshLoadMoreListener {

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            page = 1;
            noMoreData = false;
            // Load-more is re-enabled here because handleRecordsResponse switches it off after a
            // short page.
            binding.refreshLayout.setEnableLoadMore(true);
            loadRecords();
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            if (hasNext) {
                page++;
                loadRecords();
            } else {
                // Without this call the load-more indicator would keep spinning, since no request
                // is made.
                refreshLayout.finishLoadMore();
            }
        }
    }

    public final void loadRecords() {
        HashMap<String, String> feedbackParams = new HashMap<>();

        feedbackParams.put("current", String.valueOf(page));
        feedbackParams.put("size", "20");
        // Asks for 20 records per page with queryType "client"; the 20 must match the page-size
        // checks in handleRecordsResponse.
        feedbackParams.put("queryType", "client");

        ((FeedbackApi) ApiClientFactory.INSTANCE.create(FeedbackApi.class))
            .queryFeedbackRecords(feedbackParams)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                handleRecordsResponse((BaseResultEntity)result);
            }, new Consumer() {
                public void onError(Throwable throwable) {
                    finishRefresh();
                    // Undoes the increment from onLoadMore so the failed page is requested again,
                    // while page 1 stays at 1.
                    if (page > 1) {
                        page--;
                    }
                    // The empty view replaces the list only when nothing has been loaded yet;
                    // records that are already shown stay visible after an error.
                    if (adapter.getItems().size() == 0) {
                        contentLayout.setVisibility(View.INVISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void accept(Object o) {
                    onError((Throwable) o);
                }
            });
    }

    private void finishRefresh() {
        // A refresh finishes with a 500 ms delay, a load-more finishes at once, and any other
        // state is left as it is.
        RefreshState refreshState = refreshLayout.getState();
        if (refreshState == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(500);
        } else if (refreshState == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    public final void handleRecordsResponse(BaseResultEntity result) {
        if (result.getCode().equals("0")) {

            // Content is shown when page 1 has records or when the page is past 1. An empty first
            // page falls to the empty view instead.
            if (((MineFeedbackRecordBeanList) result.getData()).getRecords() != null && ((MineFeedbackRecordBeanList) result.getData()).getRecords().size() != 0 || page != 1) {

                // On later pages getRecords() may be null, which counts as zero items here.
                List<MineFeedbackRecordBean> pageRecords = ((MineFeedbackRecordBeanList) result.getData()).getRecords();
                int pageSize = pageRecords == null ? 0 : pageRecords.size();
                // Page size drives the load-more switch and noMoreData, while hasNext comes from
                // the server. Example: 45 records give 20, 20 and then 5, and the 5 disables
                // load-more.
                if (pageSize != 20) {
                    binding.refreshLayout.setEnableLoadMore(false);
                }
                if (pageSize < 20) {
                    noMoreData = true;
                }
                contentLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                finishRefresh();
                hasNext = ((MineFeedbackRecordBeanList) result.getData()).isNext();
                // Page 1 replaces the adapter's records, and later pages append only when they
                // bring records.
                if (page == 1) {
                    adapter.setRecords(((MineFeedbackRecordBeanList) result.getData()).getRecords());
                } else if (page > 1) {
                    List<MineFeedbackRecordBean> records = ((MineFeedbackRecordBeanList) result.getData()).getRecords();
                    if (records != null && records.size() > 0) {
                        adapter.addRecords(records);
                    }
                }
            } else {
                finishRefresh();
                contentLayout.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
            }

        } else {
            // Any non-"0" code hides the list and shows the empty view, even if earlier pages had
            // loaded.
            finishRefresh();
            contentLayout.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
