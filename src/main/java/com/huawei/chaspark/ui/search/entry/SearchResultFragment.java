/*
 * Hosts the search result tabs. Each time the activity-wide cached query changes, it rebuilds the
 * list of result pages from the query, the login state and column permissions, installs a new
 * pager adapter over that list and listens for tab selection. Selecting a tab reloads the chosen
 * page, reports a click event and updates the shared view model's previous page, previous module
 * and column key. EventBus events from result pages either switch to a tab by title with a pending
 * view-more report, or send a title click report. initView must run before initData because it
 * obtains the view model the observers use, and onDestroyView undoes the EventBus registration and
 * the tab listener.
 */
package com.huawei.chaspark.ui.search.entry;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseFragment;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.search.adapter.SearchResultPageAdapter;
import com.huawei.chaspark.ui.search.bean.TraceEventSearchBean;
import com.huawei.chaspark.ui.search.result.ActivityResultFragment;
import com.huawei.chaspark.ui.search.result.CombinedResultFragment;
import com.huawei.chaspark.ui.search.result.PaperResultFragment;
import com.huawei.chaspark.ui.search.result.PatentResultFragment;
import com.huawei.chaspark.ui.search.result.RacesResultFragment;
import com.huawei.chaspark.ui.search.result.ReviewResultFragment;
import com.huawei.chaspark.ui.search.result.ThesisResultFragment;
import com.huawei.chaspark.ui.search.result.UserResultFragment;
import com.huawei.chaspark.ui.search.result.VideoResultFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AnalyticsTracker;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventCodes;
import org.greenrobot.eventbus.Subscribe;
import unnamed.LanguageProvider;
import androidx.lifecycle.Observer;
import unnamed.SearchSourceUtil;
import unnamed.SearchViewModel;

/**
 * 搜索结果页主容器，负责分页展示与Tab切换。
 *
 * 该页面通过 ViewPager + TabLayout 承载各个结果子页，
 * 并根据登录状态动态添加分页。
 * @see SearchResultPageAdapter
 * @see SearchViewModel
 *
 */
public final class SearchResultFragment extends BaseFragment {

    private SearchViewModel searchViewModel;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    // 点击“查看更多”后置为 true，下一次选中 Tab 时按“查看更多”上报一次并复位。
    private boolean pendingMoreTrace = false;
    /**
     * Tab order follows this list: position i in the TabLayout and ViewPager maps to
     * pageItems.get(i), which onTabSelected, MainEvent and selectPageByTitle all rely on.
     * setupPages clears and refills it.
     */
    private final List<SearchResultPageAdapter.PageEntry> pageItems = new ArrayList<>();
    private final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The tab position indexes pageItems directly, so the adapter must have been built
            // from the current contents of the list.
            final int index = tab.getPosition();
            final SearchResultPageAdapter.PageEntry entry = SearchResultFragment.this.pageItems.get(index);
            entry.fragment.reloadIfAttached();
            final String keyword = entry.fragment.getColumnKey();
            SearchResultFragment.this.searchViewModel.setSearchSource(SearchSourceUtil.getSearchSource());
            // The target is read once, and its keyword is reported, or an empty string when no
            // target has been set yet.
            SearchViewModel.SearchTarget target = SearchResultFragment.this.searchViewModel.getPaperListLive().getValue();

            // A view-more switch reports the first page's sort and the current keyword state
            // value, while a plain switch reports the selected page's sort and its column key.
            // Each branch then stores its own label as the previous module.
            if (SearchResultFragment.this.pendingMoreTrace) {
                SearchResultFragment.this.pendingMoreTrace = false;
                AnalyticsTracker.getInstance().traceSearchClickEvent(new TraceEventSearchBean(
                    "app_search_content_click",
                    SearchResultFragment.this.searchViewModel.getPrevPage(),
                    SearchResultFragment.this.searchViewModel.getSearchSource(),
                target != null ? target.keyword : "", /* 搜索关键字 */
                SearchResultFragment.this.searchViewModel.getPrevModule(),
                    SearchResultFragment.this.pageItems.get(0).fragment.getCurrentSort(),
                    SearchResultFragment.this.searchViewModel.getKeywordState().getValue(),
                    SearchResultFragment.this.searchViewModel.getSearchText(),
                    0,
                    "",
                    "",
                    -1,
                    "", "",
                    "\u67e5\u770b\u66f4\u591a"));
                SearchResultFragment.this.searchViewModel.setPrevModule("\u67e5\u770b\u66f4\u591a");
            } else {
                AnalyticsTracker.getInstance().traceSearchClickEvent(new TraceEventSearchBean(
                    "app_search_content_click",
                    SearchResultFragment.this.searchViewModel.getPrevPage(),
                    SearchResultFragment.this.searchViewModel.getSearchSource(),
                target != null ? target.keyword : "", /* 搜索关键字 */
                SearchResultFragment.this.searchViewModel.getPrevModule(),
                    SearchResultFragment.this.pageItems.get(index).fragment.getCurrentSort(),
                    keyword,
                    SearchResultFragment.this.searchViewModel.getSearchText(),
                    0,
                    "",
                    "",
                    -1,
                    "", "",
                    "\u5207\u6362Tab"));
                SearchResultFragment.this.searchViewModel.setPrevModule("\u5207\u6362Tab");
            }
            // These calls run after the report, so the event carries the previous page and module
            // that were in effect before this selection.
            SearchResultFragment.this.searchViewModel.setPrevPage("\u641c\u7d22\u7ed3\u679c\u9875");
            SearchResultFragment.this.searchViewModel.setColumnKey(keyword);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }
    };

    /**
     * 初始化搜索结果页数据订阅。
     */
    @Override
    public void initData() {
        // Each cached query value rebuilds the page list from scratch and installs a new adapter,
        // which replaces all result fragments. The listener is added after the adapter so the tabs
        // it reads already exist.
        this.searchViewModel.getCacheQuery().observe(this.getViewLifecycleOwner(), searchValue -> {
            SearchResultFragment.this.setupPages();
            SearchResultFragment.this.viewPager.setAdapter(new SearchResultPageAdapter(
                SearchResultFragment.this.getChildFragmentManager(), SearchResultFragment.this.pageItems));
            SearchResultFragment.this.tabLayout.addOnTabSelectedListener(SearchResultFragment.this.tabSelectedListener);
        });
        this.searchViewModel.getKeywordState().observe(this.getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                // An emptied keyword state jumps back to the first page without animation; nothing
                // happens if the pager is null or already on page 0.
                if (TextUtils.isEmpty(value)) {
                    if (SearchResultFragment.this.viewPager != null
                            && SearchResultFragment.this.viewPager.getCurrentItem() != 0) {
                        SearchResultFragment.this.viewPager.setCurrentItem(0, false);
                    }
                }
            }
        });
        // On the empty-result signal, every result page restores its sort; reloadAllPages does not
        // read the emitted value.
        this.searchViewModel.getResultEmptyLive().observe(this.getViewLifecycleOwner(), this::reloadAllPages);
        // Observed with the fragment itself as owner rather than its view, so this subscription
        // lasts until the fragment is destroyed.
        this.searchViewModel.getPageNumberLive().observe(this, this::selectPaperTab);
    }

    /**
     * 初始化ViewPager与TabLayout。
     */
    @Override
    public void initView(View view) {
        this.searchViewModel = new ViewModelProvider(this.requireActivity()).get(SearchViewModel.class);
        this.tabLayout = view.findViewById(R.id.tabs);
        this.viewPager = view.findViewById(R.id.view_pager);
        // Linking the tabs to the pager takes the tab titles from the adapter and keeps tab and
        // page selection in step in both directions.
        this.tabLayout.setupWithViewPager(this.viewPager);

        // EventBus throws on a second registration of the same subscriber, so the check keeps a
        // rebuilt view from failing here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MainEvent(BusEvent event) {
        // The flag is set before switching, so the tab selection this causes is reported as
        // view-more. If the titled page is already current, no selection happens and the flag
        // stays set for the next switch.
        if (EventCodes.VIEW_MORE == event.getCode()) {
            this.pendingMoreTrace = true;
            this.selectPageByTitle(event.getMessage());
        } else if (70001 == event.getCode()) {
            SearchViewModel.SearchTarget target = this.searchViewModel.getPaperListLive().getValue();
            AnalyticsTracker.getInstance().traceSearchClickEvent(new TraceEventSearchBean(
                    "app_search_content_click",
                    this.searchViewModel.getPrevPage(),
                    this.searchViewModel.getSearchSource(),
                target != null ? target.keyword : "", /* 搜索关键字 */
                this.searchViewModel.getPrevModule(),
                    this.pageItems.get(this.viewPager.getCurrentItem()).fragment.getCurrentSort(),
                    this.searchViewModel.getKeywordState().getValue(),
                    this.searchViewModel.getSearchText(),
                Integer.parseInt(this.searchViewModel.getSortType()),
                    "",
                    "",
                    -1,
                Objects.equals(this.searchViewModel.getKeywordState().getValue(), "user") ? "\u7f51\u9875\u7ed3\u679c" : "box",
                    event.getMessage(),
                    "\u6807\u9898"));
        }
    }

    private void selectPageByTitle(String title) {
        // Every page is checked, so if two titles match, the later one ends up selected, and no
        // match leaves the current page unchanged. For example, with pages combined, video and
        // thesis, the video title selects index 1.
        for (int i = 0; i < this.pageItems.size(); i++) {
            if (this.pageItems.get(i).title.equals(title)) {
                this.viewPager.setCurrentItem(i);
            }
        }
    }

    public String getFirstPageKey() {
        // Before the first page build the fixed value "2" is returned; after that, the combined
        // page's current sort.
        if (this.pageItems.isEmpty()) {
            return "2";
        }
        return this.pageItems.get(0).fragment.getCurrentSort();
    }

    /**
     * 根据入口页面与权限动态组装可用结果页。
     */
    private void setupPages() {
        // Clearing first stops a rebuild from appending a second set of tabs.
        this.pageItems.clear();
        final Context context = this.getContext();
        final LoginManager.LoginState loginState = LoginManager.getInstance().getLoginState();

        // Example: logged out, query "all" and no races permission give combined, video, thesis,
        // paper and activity at indices 0 to 4. Logged in, with query "all" and a races
        // permission, all nine pages appear.
        this.pageItems.add(new SearchResultPageAdapter.PageEntry(
                LanguageProvider.getString(context, "search_result_combined"), new CombinedResultFragment()));
        this.pageItems.add(new SearchResultPageAdapter.PageEntry(
                LanguageProvider.getString(context, "search_result_video"), new VideoResultFragment()));
        this.pageItems.add(new SearchResultPageAdapter.PageEntry(
                LanguageProvider.getString(context, "search_result_thesis"), new ThesisResultFragment()));
        // The paper tab is added at most once: for the "w3" query with a w3 account, or for the
        // "all" query. A "w3" query without such an account gets no paper tab, so selectPaperTab
        // then finds nothing to select.
        if ("w3".equals(this.searchViewModel.getCacheQuery().getValue()) && LoginManager.getInstance().isW3Account()) {
            this.pageItems.add(new SearchResultPageAdapter.PageEntry(
                    LanguageProvider.getString(context, "search_result_paper"), new PaperResultFragment()));
        } else if ("all".equals(this.searchViewModel.getCacheQuery().getValue())) {
            this.pageItems.add(new SearchResultPageAdapter.PageEntry(
                    LanguageProvider.getString(context, "search_result_paper"), new PaperResultFragment()));
        }
        if (loginState == LoginManager.LoginState.LOGGED_IN) {
            this.pageItems.add(new SearchResultPageAdapter.PageEntry(
                    LanguageProvider.getString(context, "search_result_patent"), new PatentResultFragment()));
        }
        this.pageItems.add(new SearchResultPageAdapter.PageEntry(
                LanguageProvider.getString(context, "search_result_activity"), new ActivityResultFragment()));

        if (loginState == LoginManager.LoginState.LOGGED_IN) {
            // 以下结果页仅登录后展示
            this.pageItems.add(new SearchResultPageAdapter.PageEntry(
                    LanguageProvider.getString(context, "search_result_review"), new ReviewResultFragment()));
            this.pageItems.add(new SearchResultPageAdapter.PageEntry(LanguageProvider.getString(context, "search_result_user"),
                    new UserResultFragment()));
        }

        // Either permission on its own adds the races tab, which always comes last.
        if (LoginManager.getInstance().getColumnPermissions("races")
                || LoginManager.getInstance().getColumnPermissions("racesQuestion")) {
            this.pageItems
                    .add(new SearchResultPageAdapter.PageEntry(LanguageProvider.getString(context, "home_tab_races"), new RacesResultFragment()));
        }

    }

    private void reloadAllPages(Integer showEmpty) {
        this.pageItems.forEach(SearchResultFragment::reloadPage);
    }

    private static void reloadPage(final SearchResultPageAdapter.PageEntry entry) {
        // Only the sort is restored here; the page's column key and position in the list stay as
        // they are.
        entry.fragment.restoreSort();
    }

    // 切换到论文结果页
    private void selectPaperTab(Integer showEmpty) {
        // Matching is by localized title, so this must resolve to the same string setupPages used
        // for the paper tab.
        this.selectPageByTitle(LanguageProvider.getString(this.getContext(), "search_result_paper"));
    }

    /** {@inheritDoc} */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in initView, so a rebuilt view registers
        // again. Removing the listener detaches this fragment from the old TabLayout before its
        // view goes away.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        this.tabLayout.removeOnTabSelectedListener(this.tabSelectedListener);
        super.onDestroyView();
    }
}
