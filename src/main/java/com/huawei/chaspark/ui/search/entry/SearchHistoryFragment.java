/*
 * Shows the saved search history as tags and, for logged-in users, a two-column grid of hot
 * searches, and turns a tap on either into a search request on the activity-wide search view
 * model. initView binds the views and listeners and records the login state. initData then creates
 * the history store and view models, subscribes to hot searches when logged in, and fills the
 * history section. The history is read again each time the fragment becomes visible, and clearing
 * it empties the store and hides the section.
 */
package com.huawei.chaspark.ui.search.entry;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseFragment;
import com.huawei.chaspark.bean.HotSearch;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.search.ui.ExpandableTagLayout;

import java.util.List;

import unnamed.HotSearchAdapter;
import unnamed.HotSearchViewModel;
import unnamed.OnItemClickListener;
import unnamed.SearchHistoryStore;
import unnamed.SearchSourceUtil;
import unnamed.SearchViewModel;

/**
 * 搜索历史页面，包含历史标签和热搜列表。
 *
 * 该页面使用 {@link ExpandableTagLayout} 展示搜索历史，
 * 使用 RecyclerView 展示热搜列表。
 */
public final class SearchHistoryFragment extends BaseFragment {

    private ExpandableTagLayout tagLayout;
    private View historyLayout;
    private View hotSearchLayout;
    private SearchHistoryStore historyStore;
    private HotSearchAdapter hotAdapter;
    private RecyclerView hotList;
    private SearchViewModel searchViewModel;
    private HotSearchViewModel hotSearchViewModel;
    /**
     * Set in initView and read in initData, so initView has to run first; if it were still false
     * there, hot searches would never be observed or attached.
     */
    private boolean loggedIn;

    /**
     * 页面布局ID。
     *
     * @return 页面布局资源ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_history;
    }

    /**
     * 初始化数据来源。
     */
    @Override
    public void initData() {
        historyStore = new SearchHistoryStore(getActivity());
        // The search view model is scoped to the activity, so requests and tracking fields set
        // here are seen by other fragments that get SearchViewModel from the same activity. The
        // hot search model is scoped to this fragment alone.
        searchViewModel = new ViewModelProvider(getActivity()).get(SearchViewModel.class);
        hotSearchViewModel = new ViewModelProvider(this).get(HotSearchViewModel.class);

        if (loggedIn) {
            // Only logged-in users get hot searches: the list is observed against the view
            // lifecycle, then attach starts it. Logged-out users keep the section hidden from
            // initView.
            hotSearchViewModel.getPageState().observe(getViewLifecycleOwner(), this::showHotSearches);
            hotSearchViewModel.attach();
        }
        refreshHistory();
    }

    private void showHotSearches(List<HotSearch> hotSearchList) {
        // A null or empty list hides the whole hot search section instead of showing an empty
        // grid, and the adapter keeps whatever data it had before.
        if (hotSearchList == null || hotSearchList.isEmpty()) {
            hotSearchLayout.setVisibility(View.GONE);
            return;
        }
        hotSearchLayout.setVisibility(View.VISIBLE);
        hotAdapter.setData(hotSearchList);
    }

    /**
     * 初始化视图及标签点击监听。
     */
    @Override
    public void initView(View view) {
        historyLayout = view.findViewById(R.id.layout_search_history);
        hotSearchLayout = view.findViewById(R.id.layout_hot_search);
        tagLayout = view.findViewById(R.id.tl_tag_layout);
        hotList = view.findViewById(R.id.rv_hot_list);

        hotAdapter = new HotSearchAdapter(getContext());
        // Two columns filled row by row, so a list of 5 hot searches takes 3 rows.
        final GridLayoutManager lm = new GridLayoutManager(getContext(), 2);
        lm.setOrientation(RecyclerView.VERTICAL);
        hotList.setLayoutManager(lm);
        hotList.setAdapter(hotAdapter);

        // 热搜点击事件
        hotAdapter.setOnItemClickListener(new OnItemClickListener<HotSearch>() {
            @Override
            public void onItemClick(HotSearch scene) {
                onHotSearchClick(scene);
            }

            private void onHotSearchClick(HotSearch scene) {
                // The tracking fields are set before the request, so whatever reacts to the
                // request reads this click's source and its previous page, module and element.
                // They are set even when the word is empty and no request follows.
                searchViewModel.setSearchSource(SearchSourceUtil.getSearchSource());
                searchViewModel.setPrevPage("\u5bfc\u822a\u680f");
                searchViewModel.setPrevModule("\u70ed\u8bcd\u641c\u7d22");
                searchViewModel.setPrevElement("");
                searchViewModel.setClickSearch(true);

                String key = scene.getRecommendedWords();
                if (!TextUtils.isEmpty(key)) {
                    final SearchViewModel.SearchTarget target = new SearchViewModel.SearchTarget(key, "");
                    final SearchViewModel.SearchRequest request = new SearchViewModel.SearchRequest(target);
                    searchViewModel.setSearchRequest(request);
                }
            }
        });

        // 设置标签点击监听
        tagLayout.setOnTagClickListener(new ExpandableTagLayout.OnTagClickListener() {

            @Override
            public void onTagClick(String tag) {
                // ---点击历史---
                searchViewModel.setSearchSource(SearchSourceUtil.getSearchSource());
                // Same tracking setup as a hot search click; only the module label differs.
                searchViewModel.setPrevPage("\u5bfc\u822a\u680f");
                searchViewModel.setPrevModule("\u641c\u7d22\u8bb0\u5f55");
                searchViewModel.setPrevElement("");
                searchViewModel.setClickSearch(true);

                if (!TextUtils.isEmpty(tag)) {
                    final SearchViewModel.SearchTarget target = new SearchViewModel.SearchTarget(tag, "");
                    final SearchViewModel.SearchRequest request = new SearchViewModel.SearchRequest(target);
                    searchViewModel.setSearchRequest(request);
                }
            }
        });

        view.findViewById(R.id.tv_clear_history).setOnClickListener(v -> clearHistory());
        // This is the only place the flag is assigned in this class, so a later login or logout is
        // not picked up until the view is built again.
        this.loggedIn = LoginManager.getInstance().getLoginState() == LoginManager.LoginState.LOGGED_IN;
        if (!this.loggedIn) {
            this.hotSearchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fragment显示状态变化时回调。
     * @param hidden true，Fragment被隐藏；false，Fragment显示
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reading the store again each time the fragment is shown picks up searches saved while it
        // was hidden; hiding does nothing.
        if (!hidden) {
            refreshHistory();
        }
    }

    private void clearHistory() {
        // Passing null hides the section directly, without reading the store back.
        historyStore.clear();
        showHistory(null);
    }

    private void refreshHistory() {
        showHistory(historyStore.getHistory());
    }

    private void showHistory(List<String> history) {
        // For example, a store returning three entries makes the section visible with three tags.
        // An empty list hides the section and leaves the old tags in the layout.
        if (history == null || history.isEmpty()) {
            // 没有历史时隐藏整个区域
            historyLayout.setVisibility(View.GONE);
            return;
        }

        historyLayout.setVisibility(View.VISIBLE);
        tagLayout.setTags(history);
    }

}
