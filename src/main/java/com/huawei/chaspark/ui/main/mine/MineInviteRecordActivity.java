/*
 * Shows the invite records as a paged list with pull-to-refresh and load-more. loadPage cancels
 * any pending request, asks InviteApiService for 30 records of a page off the main thread, and
 * hands the result to onRecordsLoaded on the main thread. onRecordsLoaded updates currentPage and
 * allLoaded from the server's paging fields, replaces or extends records, and redraws the adapter.
 * The inner adapter has no data of its own: it reads the activity's records list by position and
 * binds each entry into a RecordViewHolder row. initView must run before rows are created, because
 * binding uses the inflater and label it sets.
 */
package com.huawei.chaspark.ui.main.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.ui.main.mine.model.MineInviteRecord;
import com.huawei.chaspark.utilsecond.TimeFormat;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClientFactory;
import unnamed.FloatUtils;
import unnamed.ImageLoader;
import unnamed.InviteApiService;
import unnamed.InviteRecordActivityBinding;
import unnamed.QueryParams;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.ToastUtils;

public final class MineInviteRecordActivity extends BaseActivity<InviteRecordActivityBinding> {
    /**
     * Holds MineInviteRecord items shared with the adapter; it is cleared only when a page 1
     * response arrives.
     */
    public final List records = new ArrayList();
    public final MineInviteRecordAdapter adapter = new MineInviteRecordAdapter();
    public final InviteApiService inviteService = (InviteApiService)ApiClientFactory.INSTANCE.create(InviteApiService.class);
    /**
     * Reused for every request; loadPage overwrites its current and size values each time.
     */
    public final QueryParams requestParams = new QueryParams();
    public LayoutInflater inflater = null;
    public String usageTimeLabel = null;
    /**
     * The page the server last confirmed, taken from the response's current field rather than the
     * page requested; starts at 1.
     */
    public int currentPage = 1;
    /**
     * Becomes true once the server's current is at least pages. It then blocks load-more through
     * canLoadMore and enables the end-of-list toast.
     */
    public boolean allLoaded = false;
    /**
     * The in-flight subscription, kept so that a new request or onDestroy can cancel it.
     */
    public io.reactivex.rxjava3.disposables.Disposable disposable = null;

    /**
     * Disposes only if not already disposed and then clears the field, so repeated calls do
     * nothing.
     */
    private void disposeRequest() {
        io.reactivex.rxjava3.disposables.Disposable disposable = this.disposable;
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }

            this.disposable = null;
        }

    }

    /**
     * Closes whichever indicator is active: refresh after a 500 ms delay, load-more immediately.
     * In any other state it does nothing.
     */
    private void finishRefreshState() {
        RefreshState state = binding.refreshLayout.getState();
        if (state == RefreshState.Refreshing) {
            binding.refreshLayout.finishRefresh(500);
        } else if (state == RefreshState.Loading) {
            binding.refreshLayout.finishLoadMore();
        }

    }

    /**
     * Builds on the confirmed page. For example, currentPage 2 requests page 3; if a response
     * never arrived, the same page is requested again.
     */
    public final void loadNextPage() {
        int pageNo = this.currentPage + 1;
        this.loadPage(pageNo);
    }

    public final void loadPage(final int pageNo) {
        // Cancelling first means only the latest request reaches onRecordsLoaded, so a refresh
        // during a load-more drops the load-more result.
        disposeRequest();
        requestParams.setCurrent(String.valueOf(pageNo)).setSize("30");
        // The network call runs on a new thread and the result is handled on the main thread
        // because it touches views. pageNo is captured so the handler knows whether to replace the
        // list; errors leave all state as it was.
        this.disposable = this.inviteService.getInviteRecords("home", requestParams.toMap()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe((entity) -> {
            MineInviteRecordActivity.this.onRecordsLoaded(pageNo, (BaseResultEntity) entity);
        }, throwable -> { });
    }

    /**
     * Resets allLoaded so that canLoadMore allows loading again even before the first page
     * returns.
     */
    private void reloadFirstPage() {
        this.allLoaded = false;
        this.currentPage = 1;
        this.loadPage(1);
    }

    private void onBackClick(View view) {
        this.finish();
    }

    public static void start(final Context context) {
        Intent intent = new Intent(context, MineInviteRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_invite_record_activity;
    }


    @Override
    public void initData() {
        this.reloadFirstPage();
    }

    @Override
    public void initView() {
        this.inflater = LayoutInflater.from(this);
        this.usageTimeLabel = this.getString(R.string.code_usage_time);
        binding.topBar.setBackIconClickListener((v) -> this.onBackClick(v));
        binding.recyclerView.setAdapter(this.adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The indicator is closed before the request is sent, so the spinner does not wait
                // for the network.
                MineInviteRecordActivity.this.finishRefreshState();
                MineInviteRecordActivity.this.reloadFirstPage();
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                MineInviteRecordActivity.this.finishRefreshState();
                MineInviteRecordActivity.this.loadNextPage();
            }
        });
        // Refresh is always allowed; load-more is allowed only until allLoaded is set.
        binding.refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(final View targetView) {
                return true;
            }

            @Override
            public boolean canLoadMore(final View targetView) {
                return !MineInviteRecordActivity.this.allLoaded;
            }
        });
        binding.nestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(final NestedScrollView v, final int scrollX, final int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only while scrolling down at the exact bottom after every page has loaded.
                // For example, with content 2000 and viewport 800, the toast appears at scrollY
                // 1200.
                if (MineInviteRecordActivity.this.allLoaded && scrollY > oldScrollY) {
                    View childAt = v.getChildAt(0);
                    int childHeight = childAt.getMeasuredHeight();
                    int measuredHeight = v.getMeasuredHeight();
                    if (scrollY == childHeight - measuredHeight) {
                        ToastUtils.showToastRes(MineInviteRecordActivity.this, R.string.home_all_loaded);
                    }
                }

            }
        });
    }


    /**
     * Acts only when code is "0", data is non-null, and both current and pages parse as integers,
     * with -1 marking a failed parse. Otherwise state and views stay unchanged.
     */
    public final void onRecordsLoaded(final int pageNo, final BaseResultEntity result) {
        if (result != null) {
            if ("0".equals(result.getCode())) {
                BaseRecords data = (BaseRecords) result.getData();
                if (data != null) {
                    int current = FloatUtils.parseInt(data.getCurrent(), -1);
                    if (current != -1) {
                        int pages = FloatUtils.parseInt(data.getPages(), -1);
                        if (pages != -1) {
                            // For example, current "3" with pages "3" gives true, and current 1
                            // with pages 0 also gives true.
                            this.allLoaded = current >= pages;
                            this.currentPage = current;
                            // Page 1 replaces the list and later pages append, so a refresh does
                            // not duplicate rows.
                            if (pageNo == 1) {
                                this.records.clear();
                            }

                            List records = data.getRecords();
                            if (records != null && records.size() > 0) {
                                this.records.addAll(records);
                            }

                            // The empty view shows only when page 1 yields nothing.
                            if (pageNo == 1 && this.records.isEmpty()) {
                                binding.emptyView.setVisibility(View.VISIBLE);
                            } else {
                                binding.emptyView.setVisibility(View.GONE);
                            }

                            // The whole list is redrawn, which also updates the dividers of rows
                            // that are no longer last.
                            this.adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending request so its result cannot reach the views after destruction.
        this.disposeRequest();
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the page number comes back, under the same "current_page" key written in
        // onSaveInstanceState, defaulting to 1.
        if (savedInstanceState != null) {
            this.currentPage = savedInstanceState.getInt("current_page", 1);
        }

    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("current_page", this.currentPage);
        }

    }

    /**
     * Looks up the row's child views once; the field initializers run after super(v), so itemView
     * is already set.
     */
    public final class RecordViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatarView = (ImageView)this.itemView.findViewById(R.id.iv_avatar);
        public final TextView nameView = (TextView)this.itemView.findViewById(R.id.tv_name);
        public final TextView timeView = (TextView)this.itemView.findViewById(R.id.tv_time);
        public final TextView levelView = (TextView)this.itemView.findViewById(R.id.tv_level);
        public final View dividerView;

        public RecordViewHolder(final View v) {
            super(v);
            this.dividerView = v.findViewById(R.id.divider);
        }
    }

    public final class MineInviteRecordAdapter extends RecyclerView.Adapter {
        public MineInviteRecordAdapter() {
        }

        @Override
        public int getItemCount() {
            return MineInviteRecordActivity.this.records.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Forwards to the typed overload; holders here always come from onCreateViewHolder, so
            // the cast holds.
            this.onBindViewHolder((MineInviteRecordActivity.RecordViewHolder)holder, position);
        }

        @Override
        public MineInviteRecordActivity.RecordViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Not attached to the parent because the RecyclerView attaches rows itself; the parent
            // only supplies layout params.
            View itemView = MineInviteRecordActivity.this.inflater.inflate(R.layout.item_invite_record_layout, parent, false);
            return new MineInviteRecordActivity.RecordViewHolder(itemView);
        }

        public void onBindViewHolder(final MineInviteRecordActivity.RecordViewHolder holder, final int position) {
            MineInviteRecord record = (MineInviteRecord)MineInviteRecordActivity.this.records.get(position);
            String icon = "";
            String userName = "";
            // A missing creator leaves the name empty and the avatar set to the default image.
            UserInfo creator = record.creator;
            if (creator != null) {
                icon = creator.getHeadImg();
                userName = creator.getName();
            }

            if (TextUtils.isEmpty(icon)) {
                holder.avatarView.setImageResource(R.drawable.ic_default_avatar);
            } else {
                // The default avatar is shown while loading and on failure; ImageLoader resolves
                // the stored icon value into the URL Glide loads.
                com.bumptech.glide.Glide.with(holder.itemView.getContext()).load(ImageLoader.getInstance().resolveUrl(icon)).placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_default_avatar).into(holder.avatarView);
            }

            holder.nameView.setText(userName);
            // createTime is read as seconds, so "60" becomes 60000 ms. A missing or unparsable
            // value gives 0, and the time text is cleared.
            long timeMs = FloatUtils.parseLong(record.createTime, 0L) * 1000L;
            if (timeMs > 0L) {
                holder.timeView.setText(MineInviteRecordActivity.this.usageTimeLabel + TimeFormat.YYYY_MM_DD_HH_MM.format(timeMs));
            } else {
                holder.timeView.setText("");
            }

            // For example, a rolePermission of 2 shows "VIP2".
            holder.levelView.setText("VIP" + record.rolePermission);
            // Only the last row hides its divider.
            if (position < MineInviteRecordActivity.this.records.size() - 1) {
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.GONE);
            }

        }
    }
}
