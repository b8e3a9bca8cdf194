/*
 * Base for the hotspot sub-pages, each showing a list in a RecyclerView. initView builds the list
 * and adapter, asks the subclass for its view model, and sends that model's list data into the
 * adapter. It forwards the model's load states to the parent fragment's AcademicHotspotViewModel,
 * but only while this page is active. It then starts the first load. Reloads, filter changes and
 * playback events all go through the same view model.
 */
package com.huawei.chaspark.ui.main.home.hotspot.subcolumn;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.AcademicHotspot;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.ui.common.LoadingState;
import com.huawei.chaspark.ui.common.SubColumnFragment;
import com.huawei.chaspark.ui.main.home.hotspot.AcademicHotspotViewModel;
import com.huawei.chaspark.util.ListQueryParam;

import java.util.List;

import unnamed.AppViewModel;
import unnamed.ContentLoader;
import unnamed.ScienceListAdapter;

/**
 * 栏目基类
 */
public abstract class ArticleSubColumnFragment extends SubColumnFragment<AcademicHotspot> {
    public RecyclerView recyclerView;
    /**
     * Created in initView and null until then; getItemCount returns 0 in that case.
     */
    public ScienceListAdapter adapter;
    /**
     * Set only in initView, so loadData, reloadWithParam, onPlayStateChange and getMediaDataList
     * need the view to have been built first.
     */
    public AppViewModel viewModel;
    /**
     * Whether this page is the one shown by the hotspot column; only the shown page reports its
     * load state to the column's header.
     */
    public boolean active;

    /**
     * Subclasses supply the model behind the list data, load state and media list; it is called on
     * each initView.
     */
    public abstract AppViewModel createViewModel();

    /**
     * Replaces the adapter's whole list and redraws every row, since notifyDataSetChanged reports
     * no finer change.
     */
    public final void showList(List list) {
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes one load state from this page to the parent column's view model through setCount.
     */
    public static void applyHeaderState(AcademicHotspotViewModel viewModel, Integer newState) {
        LoadingState.getHeaderState(newState);
        viewModel.setCount(newState);
    }

    public void loadData() {
        viewModel.requestData();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public void reloadData() {
        loadData();
    }

    /**
     * The filter's query replaces this page's query, then the list loads again.
     */
    public void reloadWithParam(ListQueryParam param) {
        viewModel.setQueryParam(param);
        loadData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subcolumn_list_view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.content_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new ScienceListAdapter(this);
        adapter.setContentLoader(new ContentLoader(getContext(), getViewLifecycleOwner(), adapter));
        recyclerView.setAdapter(adapter);

        // requireParentFragment throws if this page is not a child fragment. The parent's store
        // gives every sibling page the same AcademicHotspotViewModel.
        AcademicHotspotViewModel hotspotViewModel = new ViewModelProvider(requireParentFragment())
                .get(AcademicHotspotViewModel.class);

        viewModel = createViewModel();
        // Observers follow the view's lifecycle, so they stop when the view is destroyed and are
        // added again on the next initView.
        viewModel.getListData().observe(getViewLifecycleOwner(), r -> showList(r));
        viewModel.getLoadState().observe(getViewLifecycleOwner(),
                s -> {
                    // active is read on each emission, so setActive takes effect from the next
                    // state on without subscribing again.
                    if (active) {
                        applyHeaderState(hotspotViewModel, s);
                    }
                });
        // Each new view requests data again, even when the fragment-scoped view model already
        // holds a list.
        loadData();
    }

    @Override
    public boolean isPlayEnable() {
        return true;
    }

    @Override
    public void onPlayStateChange(RecommendActivityList.SoundState state, String id) {
        viewModel.updatePlayState(state, id);
    }

    @Override
    public List getMediaDataList() {
        return viewModel.getMediaList();
    }
}
