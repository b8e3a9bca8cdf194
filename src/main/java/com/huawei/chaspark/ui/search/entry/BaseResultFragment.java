/*
 * Base for a search result tab that shows one column's results in a paged RecyclerView inside a
 * refresh layout. initView has to run before initData: it fetches the activity-scoped
 * SearchViewModel shared by all tabs and a fragment-scoped PagingViewModel, builds the subclass
 * adapter, and wires refresh and clicks. initData then observes the keyword state and the shared
 * result stream, keeping only results whose columnKey matches getColumnKey. Requests go out
 * through requestSearch, and replies go through onSearchResult into the adapter, the paging state
 * and one of three views (skeleton, empty, content). Clicks are routed by column type to inner
 * handler classes that build a detail URL, while the chosen sort lives in currentSort and the
 * radio group.
 */
package com.huawei.chaspark.ui.search.entry;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseFragment;
import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.beansecond.SearchTextResult;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.search.SearchActivity;
import com.huawei.chaspark.ui.search.bean.TraceEventSearchBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsTracker;
import unnamed.BaseListAdapter;
import unnamed.DensityUtils;
import unnamed.StringUtils;
import unnamed.ItemDividerDecoration;
import androidx.lifecycle.Observer;
import unnamed.PagingViewModel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.SearchSourceUtil;
import unnamed.SearchViewModel;

/**
 * 基类
 */
public abstract class BaseResultFragment extends BaseFragment  {
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public BaseListAdapter adapter;
    public PagingViewModel pagingViewModel;
    public View sortDefaultView;
    public View emptyView;
    public View skeletonView;
    public SearchActivity hostActivity;
    /**
     * Maps each sort radio button id to the sort value sent with requests; the default value "2"
     * belongs to sort_by_default. The map is static, so every instance shares it.
     */
    public static final Map sortValueByViewId = new HashMap() {

        {
            put(R.id.sort_by_default, "2");
            put(R.id.sort_by_publish_time, "0");
            put(R.id.sort_by_popular, "1");
        }
    };
    public SearchViewModel viewModel;
    public View dividerView;
    /**
     * A column present here is formatted with the base URL and then the content id (puzzleSub
     * takes a third value); a column absent falls back to the result's own route or detail URL.
     * SubjectHandler fills the subject templates with the detail URL instead.
     */
    public Map urlFormats = new HashMap() {

        {
            put("circles", "%s#/circles/posts/%s");
            put("talkVideo", "%s#/coffeeHours/media/%s");
            put("hotspots", "%s#/hotspots/%s");
            put("thesis", "%s#/research/paper/%s");
            put("puzzle", "%s#/questions/%s");
            put("talkActivity", "%s#/coffeeHours/activities/%s");
            put("stwForumActivity", "%s#/stw/activities/%s");
            put("stwForumVideo", "%s#/stw/media/%s");
            put("stwBriefingMinutes", "%s#/stw/minutes/%s");
            put("sparkAward", "%s#/questions/sparks/%s");
            put("rankings", "%s#/questions/rankings/%s");
            put("puzzleSub", "%s#/questions/%s?sub=%s");
            put("races", "");
            put("racesQuestion", "%s#/races/competitions/%s");
            put("gatherActivity", "%s#/scientific/activities/%s");
            put("topics", "%s#/topics/%s");
            put("live", "%s#/live/%s");
            put("subjectMeeting", "%s#/s/%s");
            put("subjectArticles", "%s#/s/%s");
            put("subjectUniversal", "%s#/s/%s");
            put("subjectVideoTheme", "%s#/s/%s");
            put("shine", "%s#/questions/shine/%s");
        }
    };
    /**
     * Sort value sent with every request; it starts from getDefaultSort(), called while the
     * instance is being constructed.
     */
    public String currentSort = getDefaultSort();
    public RadioGroup sortGroup;
    /**
     * Set in onDestroyView and cleared in onResume; restoreSort reads it so it only touches the
     * radio group while a view exists.
     */
    public boolean detached = false;
    /**
     * Set just before restoreSort checks a button in code, so the onSortChanged call that follows
     * is ignored once instead of starting a search.
     */
    public boolean ignoreSortCheck;

    /**
     * 初始化布局
     *
     * @return 布局id
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_result_base;
    }

    /**
     * 数据初始化
     */
    @Override
    public void initData() {
        viewModel.getKeywordState().observe(getViewLifecycleOwner(), new Observer() {

            public void handleKeyword(String newValue) {
                // Re-search only when the keyword state equals this tab's column key and the view
                // model reports more data; every other tab ignores the change.
                if (viewModel.isHasMore() && newValue != null && newValue.equals(getColumnKey())) {
                    // The skeleton goes up first, so the old list stays hidden until the reply
                    // arrives.
                    showSkeletonView();
                    refreshSearch();
                }

            }

            @Override
            public void onChanged(Object o) {
                handleKeyword((String) o);
            }

        });
        observeViewModel();
    }

    /**
     * 监听ViewModel，获取数据
     */
    public void observeViewModel() {
        viewModel.getPatentListLive().observe(getViewLifecycleOwner(), new Observer() {

            public void handleRecords(SearchViewModel.PaperRecordsResult recordsResult) {
                // Every emission ends a pending refresh or load-more before the column filter
                // runs, even one meant for another tab.
                finishRefreshOrLoad();
                if (recordsResult == null) {
                    // A null result shows the empty view in every tab observing the stream.
                    showEmptyView();
                } else if (TextUtils.equals(recordsResult.columnKey, getColumnKey())) {
                    BaseRecords records = recordsResult.records;
                    if (records != null) {
                        onSearchResult(records.getCurrent(), records.getPages(), records.getRecords(), records.getTotal());
                        return;
                    }
                    // Null records clear the screen only for page 1; a later page with no records
                    // leaves the current list as it is.
                    if ("1".equals(recordsResult.page)) {
                        showEmptyView();
                    }
                }
            }

            @Override
            public void onChanged(Object o) {
                handleRecords((SearchViewModel.PaperRecordsResult) o);
            }

        });
        // The value stored in loadFinished is the morePages flag from updateContentState, so true
        // leads to setNoMoreData(false).
        pagingViewModel.getLoadFinished().observe(getViewLifecycleOwner(), finished -> setRefreshEnabled(finished));
    }

    /**
     * 初始化view
     *
     * @param view view
     */
    @Override
    public void initView(View view) {
        Context context = getContext();
        hostActivity = (SearchActivity) getActivity();
        // Activity scope gives all result tabs one SearchViewModel; the paging model below is
        // scoped to this fragment, so each tab keeps its own page number.
        viewModel = new ViewModelProvider(getActivity()).get(SearchViewModel.class);
        pagingViewModel = new ViewModelProvider(this).get(PagingViewModel.class);
        skeletonView = view.findViewById(R.id.skeleton_view);
        emptyView = view.findViewById(R.id.empty_view);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        sortDefaultView = view.findViewById(R.id.sort_by_default);
        dividerView = view.findViewById(R.id.v_divider);
        adapter = createAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Dividers are 1 dp high in the placeholder colour and inset 24 dp from the start.
        int itemDividerHeight = DensityUtils.dp2px(context, 1.0F);
        int paddingStart = DensityUtils.dp2px(context, 24.0F);
        int color = context.getColor(R.color.picture_placeholder_bg_color);
        recyclerView.addItemDecoration(new ItemDividerDecoration(context, itemDividerHeight, color, paddingStart));
        refreshLayout.setOnRefreshLoadMoreListener(new RefreshListener());
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(Object data, Object extra) {
                BaseResultFragment.this.onItemClick(data, extra);
            }

        });
        // Starting at true keeps load-more enabled before the first reply arrives.
        pagingViewModel.setLoadFinished(true);
        sortGroup = view.findViewById(R.id.sort_factor_group);
    }

    /**
     * 返回column key
     * @return column key
     */
    public abstract String getColumnKey();

    /**
     * 保证刷新布局结束刷新
     */
    public void finishRefreshOrLoad() {
        RefreshState state = refreshLayout.getState();
        // A refresh ends after a 500 ms delay and a load ends at once; a call in any other state
        // has no effect.
        if (state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(500);
        } else if (state == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 获取排序方式
     *
     * @return排序方式
     */
    public String getDefaultSort() {
        return "2";
    }

    /**
     * 获取当前排序选项
     *
     * @return 排序选项
     */
    public String getCurrentSort() {
        return currentSort;
    }

    /**
     * 获取排序选项
     *
     * @return 排序选项
     */
    public Map getSortValues() {
        return sortValueByViewId;
    }

    /**
     * 搜索结果的点击事件
     *
     * @param data     点击的数据
     * @param position 点击事件的位置
     */
    public final void onItemClick(Object data, Object position) {
        handleSearchResult(data, position);
    }

    /**
     * 将分页状态同步到刷新布局
     *
     * @param enabled 分页状态
     */
    public final void setRefreshEnabled(Boolean enabled) {
        // Example: true (more pages) gives setNoMoreData(false), while false marks the end of the
        // list.
        refreshLayout.setNoMoreData(!enabled);
    }

    /**
     * 解析查询到的当前页码
     *
     * @param value value
     * @return 转换后的结果
     */
    public final int parseCurrentPage(String value) {
        // Null or non-numeric input yields -1, which onSearchResult treats as invalid and clears
        // the list.
        int result = -1;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            // No operation now;
        }
        return result;
    }

    /**
     * 解析当前所有的页码数
     *
     * @param value value
     * @return 转换后的结果
     */
    public final int parsePageCount(String value) {
        // Same rule as parseCurrentPage: null or non-numeric text gives -1.
        int result = -1;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            // No operation now;
        }
        return result;
    }

    /**
     * 刷新页面
     */
    public void refreshSearch() {
        // Re-enables load-more and resets paging before asking for page 1, so a list that had
        // reached its end can grow again.
        refreshLayout.setEnableLoadMore(true);
        pagingViewModel.setLoadFinished(true);
        requestSearch("1");
    }

    /**
     * 设置请求参数
     *
     * @param page page
     */
    public final void requestSearch(String page) {
        String column = getColumnKey();
        String domain = getResultType();
        String query = getExtraParam();
        // May be null when nothing has been searched yet; it is passed on unchanged.
        SearchViewModel.SearchTarget target = viewModel.getPaperListLive().getValue();
        SearchViewModel.PaperDetailRequest request = new SearchViewModel.PaperDetailRequest(column, domain, query, page, currentSort, target);
        viewModel.setSearchRequest(request);
    }

    /**
     * 被继承
     * @return SearchDomain
     */
    public abstract String getResultType();

    /**
     * 加载更多
     * @param nextPage 加载的页码
     */
    public void loadMore(String nextPage) {
        // nextPage comes from RefreshListener as the stored current page plus one.
        requestSearch(nextPage);
    }

    /**
     * 获取更多信息的参数
     *
     * @return 额外参数
     */
    public String getExtraParam() {
        return "";
    }

    /**
     * 解析搜索结果
     *
     * @param currentPage 当前页码
     * @param totalPage   总页数
     * @param records     查询到的数据
     * @param totalCount  结果总数
     */
    public void onSearchResult(String currentPage, String totalPage, List records, String totalCount) {
        // The total count is stored before validation, so even an invalid reply updates it.
        viewModel.setTotalCount(totalCount);
        int page = parseCurrentPage(currentPage);
        int total = parsePageCount(totalPage);
        boolean finished = false;
        // Example: currentPage "abc" parses to -1, so the list is cleared and records set to null;
        // with page -1, updateContentState takes its non-first-page branch and turns load-more
        // off.
        if (page <= 0 || total < 0) {
            adapter.setData(null);
            records = null;
        } else if (records == null || records.isEmpty()) {
            if (page == 1) {
                adapter.setData(null);
            }
        } else {
            // The current page is recorded only for pages with data, so the next load-more asks
            // for the page after the last non-empty one.
            pagingViewModel.setCurrentPage(page);
            if (page == 1) {
                adapter.setData(records);
            } else {
                adapter.addData(records);
            }
            // True while pages remain: page 2 of 5 gives true, and page 5 of 5 gives false.
            finished = page < total;
        }
        updateContentState(records, page, finished);
    }

    public final void updateContentState(List<?> records, int page, boolean morePages) {
        if (page == 1) {
            // An empty first page shows the empty view but forces morePages to true, so load-more
            // stays enabled.
            if (records == null || records.isEmpty()) {
                showEmptyView();
                morePages = true;
            } else {
                showContentView();
            }
        } else {
            showContentView();
        }
        pagingViewModel.setLoadFinished(morePages);
    }

    /**
     * 初始化adapter
     *
     * @param context 上下文
     * @return 基础adapter
     */
    public abstract BaseListAdapter createAdapter(Context context);

    /**
     * 对搜索结果处理
     *
     * @param result  result
     * @param eventId 点击位置
     */
    public boolean handleSearchResult(Object result, Object eventId) {
        // Other item types return false here without any tracking.
        if (!(result instanceof SearchTextResult)) {
            return false;
        }
        SearchTextResult textResult = (SearchTextResult) result;
        SearchViewModel.SearchTarget searchTarget = viewModel.getPaperListLive().getValue();
        // The click is tracked before routing; the total count string from the view model is
        // parsed with Integer.parseInt, so it has to hold a number at this point.
        AnalyticsTracker.getInstance().traceSearchClickEvent(new TraceEventSearchBean("app_search_content_click", viewModel.getKeyword(), viewModel.getLastQuery(), searchTarget != null ? searchTarget.keyword : "", viewModel.getSearchTextValue(), currentSort, viewModel.getKeywordState().getValue(),
                viewModel.getSearchText(), Integer.parseInt(viewModel.getTotalCount()), textResult.getContentId(), textResult.getTitle(), textResult.getContentType(), "网页结果", String.valueOf(eventId), "标题"));
        // Columns with their own URL rules get a dedicated handler; any other column goes to
        // ResultClickHandler.
        String columnType = textResult.getColumnType();
        if (TextUtils.equals(columnType, "hotspots")) {
            return new HotspotHandler().handleClick(textResult);
        }
        if (TextUtils.equals(columnType, "thesis")) {
            return new ThesisHandler().handleClick(textResult);
        }
        if (TextUtils.equals(columnType, "puzzleSub")) {
            return new PuzzleSubHandler().handleClick(textResult);
        }
        if (TextUtils.equals(columnType, "races")) {
            return new RacesHandler().handleClick(textResult);
        }
        if (TextUtils.equals(columnType, "racesQuestion")) {
            return new RacesQuestionHandler().handleClick(textResult);
        }
        if (TextUtils.equals("subjectMeeting", columnType) || TextUtils.equals("subjectArticles", columnType)
                || TextUtils.equals("subjectUniversal", columnType) || TextUtils.equals("subjectVideoTheme", columnType)) {
            return new SubjectHandler().handleClick(textResult);
        }
        if (TextUtils.equals("videoCollection", columnType)) {
            return new VideoCollectionHandler().handleClick(textResult);
        }
        return new ResultClickHandler().handleClick(textResult);
    }

    public void showEmptyView() {
        // INVISIBLE rather than GONE keeps the refresh layout's space in the layout.
        refreshLayout.setVisibility(View.INVISIBLE);
        skeletonView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void showSkeletonView() {
        refreshLayout.setVisibility(View.INVISIBLE);
        skeletonView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    public void showContentView() {
        refreshLayout.setVisibility(View.VISIBLE);
        skeletonView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Default click handling: a result needs a non-empty column type and then a non-empty URL from
     * buildUrl. Most subclasses override only buildUrl; PuzzleSubHandler also overrides
     * handleClick.
     */
    public class ResultClickHandler  {

        public boolean canHandle(SearchTextResult textResult) {
            return !TextUtils.isEmpty(textResult.getColumnType());
        }

        public final String resolveDetailUrl(SearchTextResult result) {
            // The route wins over the detail URL. A detail URL starting with "http" is used as is,
            // while any other, such as "/a/1", gets the base URL prefixed.
            if (!TextUtils.isEmpty(result.getRoute())) {
                return result.getRoute();
            }
            if (!TextUtils.isEmpty(result.getDetailUrl())) {
                return (result.getDetailUrl()).startsWith("http") ? result.getDetailUrl() : EnvManager.getBaseUrl() + result.getDetailUrl();
            }
            return null;
        }

        public String buildUrl(SearchTextResult textResult) {
            String columnType = textResult.getColumnType();
            textResult.getTitle();
            // Columns without a template use the result's route or detail URL, which may be null;
            // handleClick then returns false.
            if (!urlFormats.containsKey(columnType)) {
                return resolveDetailUrl(textResult);
            }
            return String.format((String) urlFormats.get(columnType), EnvManager.getBaseUrl(), textResult.getContentId());
        }

        public boolean handleClick(SearchTextResult textResult) {
            if (!canHandle(textResult)) {
                return false;
            }
            String title = StringUtils.toPlainText(textResult.getTitle());
            String url = buildUrl(textResult);
            // Navigates only for a non-empty URL, and the returned boolean says whether it did.
            if (!TextUtils.isEmpty(url)) {
                gotoDetail(url, title);
                return true;
            }
            return false;
        }

    }

    public class HotspotHandler extends ResultClickHandler {

        @Override
        public String buildUrl(SearchTextResult result) {
            // Video hotspots (content type 1) use the video path; otherwise owner type 2 opens the
            // thesis link, and the rest use the hotspots template.
            return (result.getContentType() == 1) ? String.format("%s#/hotspots/video/%s", EnvManager.getBaseUrl(), result.getContentId()) : (result.getOwnerType() == 2) ? result.getThesisLink() : super.buildUrl(result);
        }

    }

    public class ThesisHandler extends ResultClickHandler {

        @Override
        public String buildUrl(SearchTextResult result) {
            // Owner type 2 opens the thesis link directly instead of the research template.
            return (result.getOwnerType() == 2) ? result.getThesisLink() : super.buildUrl(result);
        }

    }

    public class PuzzleSubHandler extends ResultClickHandler {

        @Override
        public String buildUrl(SearchTextResult textResult) {
            String target = textResult.getParentContentId();
            String questionId = textResult.getContentId();
            String type = String.valueOf(textResult.getContentType());
            if (TextUtils.isEmpty(questionId)) {
                // An empty string rather than null tells handleClick not to navigate.
                return "";
            }
            if (TextUtils.isEmpty(target)) {
                // Without a parent id the URL can't be built, so the detail is requested from the
                // view model and this click opens nothing.
                viewModel.loadPatentDetail(questionId, type);
                return "";
            }
            // Example: parent P and id Q give base + "#/questions/P?sub=Q".
            return String.format((String) urlFormats.get("puzzleSub"), EnvManager.getBaseUrl(), target, questionId);
        }

        @Override
        public boolean handleClick(SearchTextResult textResult) {
            if (!canHandle(textResult)) {
                return false;
            }
            String url = buildUrl(textResult);
            if (!TextUtils.isEmpty(url)) {
                gotoDetail(url, StringUtils.toPlainText(textResult.getTitle()));
            }
            // Returns true whenever canHandle passes, including when buildUrl only started a
            // detail load and returned an empty URL.
            return true;
        }

    }

    /**
     * Inherits PuzzleSubHandler.handleClick, so a races click also reports true when no URL was
     * built.
     */
    public class RacesHandler extends PuzzleSubHandler {

        @Override
        public String buildUrl(SearchTextResult textResult) {
            // Tries the race link first, then the detail URL with the base URL prefixed; failing
            // both, it requests a detail load for the content id and returns an empty URL.
            String detailUrl = textResult.getRacesLink();
            if (!TextUtils.isEmpty(detailUrl)) {
                return detailUrl;
            }
            detailUrl = textResult.getDetailUrl();
            if (!TextUtils.isEmpty(detailUrl)) {
                return EnvManager.getBaseUrl() + detailUrl;
            }
            String questionId = textResult.getContentId();
            String type = String.valueOf(textResult.getContentType());
            if (!TextUtils.isEmpty(questionId)) {
                viewModel.loadPaperDetail(questionId, type);
            }
            return "";
        }

    }

    public class RacesQuestionHandler extends ResultClickHandler {

        @Override
        public String buildUrl(SearchTextResult textResult) {
            // Developer races open the race question page; others use the racesQuestion template.
            return textResult.isDeveloperRace() ? String.format("%s#/races/question/%s", EnvManager.getBaseUrl(), textResult.getContentId()) : super.buildUrl(textResult);
        }

    }

    public class SubjectHandler extends ResultClickHandler {

        @Override
        public String buildUrl(SearchTextResult result) {
            // Every column routed here by handleSearchResult has a template in urlFormats, filled
            // with the detail URL rather than the content id.
            String format = (String) urlFormats.get(result.getColumnType());
            return String.format(format, EnvManager.getBaseUrl(), result.getDetailUrl());
        }

    }

    public class VideoCollectionHandler extends ResultClickHandler {

        @Override
        public String buildUrl(SearchTextResult textResult) {
            // Uses the result's id, not its content id.
            return String.format("%s#/video/collection/%s", EnvManager.getBaseUrl(), textResult.getId());
        }

    }

    /**
     * 下拉刷新与上拉加载的监听
     */
    public final class RefreshListener implements OnRefreshLoadMoreListener {

        @Override
        public void onRefresh(RefreshLayout it) {
            String text;
            SearchViewModel.SearchTarget target = viewModel.getPaperListLive().getValue();
            if (target == null) {
                text = "";
            } else {
                text = target.keyword;
            }
            // Without a searched keyword there is nothing to reload, so only the spinner is
            // stopped.
            if (!TextUtils.isEmpty(text)) {
                refreshSearch();
            } else {
                finishRefreshOrLoad();
            }
        }

        @Override
        public void onLoadMore(RefreshLayout it) {
            String text;
            SearchViewModel.SearchTarget target = viewModel.getPaperListLive().getValue();
            if (target == null) {
                text = "";
            } else {
                text = target.keyword;
            }
            if (!TextUtils.isEmpty(text)) {
                // The next page is the last page that returned data plus one, taken from this
                // fragment's paging model.
                String nextPage = String.valueOf(pagingViewModel.getCurrentPage() + 1);
                loadMore(nextPage);
            } else {
                finishRefreshOrLoad();
            }
        }
    }

    /**
     * 重置排序
     */
    public void restoreSort() {
        // Nothing to do when the sort is already the default.
        if (TextUtils.equals(currentSort, getDefaultSort())) {
            return;
        }
        // The value is reset even when the view is gone; onResume syncs the radio button later.
        currentSort = getDefaultSort();
        if (getView() != null && !detached && !isDetached() && isAdded()) {
            // The flag goes up before the button is checked, so onSortChanged ignores this check
            // and starts no search.
            ignoreSortCheck = true;
            applySortSelection(currentSort);
        }
    }

    public final void applySortSelection(String sort) {
        // Checks the button whose mapped value equals sort; a value with no button leaves the
        // group unchanged.
        getSortValues().entrySet().stream().forEach(entry -> checkSortOption(sort, (Map.Entry) entry));
    }

    public final void checkSortOption(String sort, Map.Entry entry) {
        if (sort.equals(entry.getValue())) {
            sortGroup.check((Integer) entry.getKey());
        }
    }

    public final void onSortChanged(RadioGroup group, int checkedId) {
        if (ignoreSortCheck) {
            ignoreSortCheck = false;
            return;
        }
        // Looks up the value for the checked button; if it equals currentSort, nothing changes.
        String sortViewByValue = (String) getSortValues().get(checkedId);
        if (!sortViewByValue.equals(currentSort)) {
            SearchViewModel.SearchTarget searchTarget;
            // The new sort is saved here, in the shared view model and on the host activity,
            // before tracking and before the refresh that sends it.
            currentSort = sortViewByValue;
            viewModel.sortOrder = sortViewByValue;
            hostActivity.setSearchType(sortViewByValue);
            searchTarget = viewModel.getPaperListLive().getValue();
            AnalyticsTracker.getInstance().traceSearchClickEvent(new TraceEventSearchBean("app_search_content_click", viewModel.getKeyword(), viewModel.getLastQuery(), searchTarget != null ? searchTarget.keyword : "",
                    viewModel.getSearchTextValue(), currentSort, viewModel.getKeywordState().getValue(),
                    viewModel.getSearchText(), 0, "", "", -1, "", "", "排序"));
            viewModel.setSearchSource(SearchSourceUtil.getSearchSource());
            viewModel.setClickSource("排序");
            viewModel.setPageName("搜索结果页");
            refreshSearch();
        }
    }

    /**
     * 将当前排序同步到ViewModel和排序控件
     */
    public void reloadIfAttached() {
        if (hostActivity == null) {
            // Does nothing until initView has set the host activity.
            return;
        }
        viewModel.sortOrder = currentSort;
        applySortSelection(currentSort);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // detached tracks whether the view exists, for restoreSort.
        detached = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        detached = false;
        // Clearing the flag stops a leftover value from swallowing the next user change.
        ignoreSortCheck = false;
        // The button is checked before this resume's listener is set; on a later resume the
        // earlier listener is still attached, but the checked value equals currentSort, so
        // onSortChanged starts no search.
        applySortSelection(currentSort);
        sortGroup.setOnCheckedChangeListener((group, checkedId) -> onSortChanged(group, checkedId));
    }
}
