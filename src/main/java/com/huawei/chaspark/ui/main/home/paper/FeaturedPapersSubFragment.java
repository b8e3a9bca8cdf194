/*
 * One tab page of the featured papers pager, which reads its column type from its arguments and
 * picks ThesisPresenter for "thesis" or DefaultColumnPresenter for any other type. The presenter's
 * adapter and load-more state are bound to a RecyclerView, and the parent's refresh, filter,
 * active and play-state calls are passed to the presenter. The presenter exists only when the
 * parent is a FeaturedPapersFragment; otherwise every public method does nothing or returns a
 * default.
 */
package com.huawei.chaspark.ui.main.home.paper;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseFragment;
import com.huawei.chaspark.base.ItemPlayer;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.util.ListQueryParam;

import java.util.Collections;
import java.util.List;

import unnamed.DefaultColumnPresenter;
import unnamed.LoadResult;
import androidx.lifecycle.Observer;
import unnamed.RecyclerViewLoadMoreKt;
import unnamed.SubColumnPresenter;
import unnamed.ThesisPresenter;

public class FeaturedPapersSubFragment extends BaseFragment {

    public SubColumnPresenter presenter;
    public RecyclerView recyclerView;
    public String columnType = "thesis";


    /**
     * The column type travels in the arguments and is read back in initView.
     */
    public static FeaturedPapersSubFragment newInstance(String columnType) {
        Bundle bundle = new Bundle();
        bundle.putString("columnType", columnType);
        FeaturedPapersSubFragment fragment = new FeaturedPapersSubFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onLoadingFinished(Boolean loading) {
        // 加载结束时通知父页面结束刷新
        if (!loading) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof FeaturedPapersFragment) {
                ((FeaturedPapersFragment) parentFragment).finishRefresh();
            }
        }
    }

    /**
     * Invoked by the list's load-more listener; the returned null is handed back to that listener.
     */
    private LoadResult onReloadRequested() {
        // 设置一个重试加载的事件
        reload();
        return null;
    }

    /**
     * Falls back to "thesis" before a presenter exists; the parent keys its filter dialogs by this
     * value.
     */
    public String getColumnType() {
        if (presenter == null) {
            return "thesis";
        }

        return presenter.getColumnType();
    }

    /**
     * The parent passes this position to its view model when the tab changes.
     */
    public int getCurrentPosition() {
        return presenter == null ? 0 : presenter.getCurrentPosition();
    }

    public RecyclerView.Adapter getRecyclerAdapter() {
        if (recyclerView == null) return null;
        return recyclerView.getAdapter();
    }

    /**
     * The new query replaces the presenter's current one, and the list reloads from the refresh.
     */
    public void applyQueryParam(ListQueryParam param) {
        if (presenter == null) return;
        presenter.setQueryParam(param);
        presenter.refresh();
    }

    public void refreshContent() {
        if (presenter == null) return;
        presenter.refresh();
    }

    /**
     * Despite its name, this loads the next page instead of reloading.
     */
    public void reload() {
        if (presenter == null) return;
        presenter.loadMore();
    }

    public void setActive(boolean active) {
        if (presenter != null) {
            presenter.setActive(active);
        }
    }

    public int getLayoutId() {
        return R.layout.fragment_papersubcolumn_list_view;
    }

    public List getMediaDataList() {
        if (presenter == null) return Collections.emptyList();
        return presenter.getMediaDataList();
    }

    /**
     * Returns early when initView created no presenter; otherwise each change in the loader's
     * loading flag goes to onLoadingFinished for the life of the view.
     */
    @Override
    public void initData() {
        if (presenter == null) return;
        presenter.getLoader()
                .getLoadingState()
                .observe(getViewLifecycleOwner(),
                        new Observer<Boolean>() {
                            @Override
                            public void onChanged(Boolean loading) {
                                onLoadingFinished(loading);
                            }
                        });
    }

    @Override
    public void initView(View view) {
        Bundle arg = getArguments();
        if (null != (arg)) {
            // A missing "columnType" entry gives null here, which then selects
            // DefaultColumnPresenter.
            columnType = arg.getString("columnType");
            Fragment host = getParentFragment();

            if (host instanceof FeaturedPapersFragment) {
                if ("thesis".equals(columnType)) {
                    // The parent is passed twice, cast to ItemPlayer and as a Fragment.
                    presenter = new ThesisPresenter(
                            (ItemPlayer) host, host);
                } else {
                    presenter = new DefaultColumnPresenter(
                            (ItemPlayer) host, host, columnType);
                }
            }
        }

        // Without a presenter the list is never set up, so recyclerView stays null and
        // getRecyclerAdapter returns null.
        if (presenter == null) {
            return;
        }

        recyclerView = view.findViewById(R.id.content_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        RecyclerView.Adapter<?> adapter = presenter.getAdapter();
        recyclerView.setAdapter(adapter);
        // 加载更多回调
        RecyclerViewLoadMoreKt.attachLoadMoreListener(recyclerView,
                presenter.getLoadMoreState(),
                this::onReloadRequested);
    }

    public void onPlayStateChange(RecommendActivityList.SoundState state, String id) {
        if (presenter != null) {
            presenter.onPlayStateChange(state, id);
        }
    }
}
