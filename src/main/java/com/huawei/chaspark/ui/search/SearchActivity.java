/*
 * Runs the search screen: a text input above a container that swaps between a history fragment and
 * a result fragment, with a skeleton placeholder shown while a search loads. A search starts from
 * the keyboard's search action or from a tag passed in the intent, and is written to the
 * SearchViewModel as a request. LiveData observers registered in observeViewModel pick requests
 * up, resolve a keyword, call PageRepository, and write results back to the view model, which then
 * shows the result fragment. Delayed focus, keyboard and back-press tasks are posted on views and
 * removed in onDestroy. initData relies on viewModel, which initView assigns.
 */
package com.huawei.chaspark.ui.search;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.beansecond.ParentContent;
import com.huawei.chaspark.beansecond.RacesLink;
import com.huawei.chaspark.beansecond.SearchPatentResult;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.event.FoldingScreenEvent;
import com.huawei.chaspark.ui.main.home.PageRepository;
import com.huawei.chaspark.ui.search.bean.PaperSearchResult;
import com.huawei.chaspark.ui.search.bean.TraceEventSearchBean;
import com.huawei.chaspark.ui.search.entry.SearchHistoryFragment;
import com.huawei.chaspark.ui.search.entry.SearchResultFragment;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import java.util.List;

import unnamed.AnalyticsTracker;
import androidx.lifecycle.Observer;
import unnamed.ContextUtils;
import unnamed.KeyboardVisibilityHelper;
import unnamed.SearchActivityBinding;
import unnamed.Logger;
import unnamed.QueryParams;
import unnamed.ResultAccumulator;
import unnamed.RxBus;
import unnamed.SearchHistoryStore;
import unnamed.SearchSourceUtil;
import unnamed.SearchViewModel;
import unnamed.SimpleTextWatcher;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity<SearchActivityBinding> {
    /**
     * Placeholder shown while a search loads; showSkeleton and hideSkeleton always toggle it
     * opposite to fragmentContainer.
     */
    public View skeletonView;
    public View fragmentContainer;
    /**
     * Created fresh in initView, but replaced by the fragment manager's restored instances when
     * the activity is recreated.
     */
    public SearchHistoryFragment historyFragment;
    public SearchResultFragment resultFragment;
    /**
     * Tracks which of the two fragments is shown; both switch methods compare against it, so
     * switching to the fragment already shown commits nothing.
     */
    public Fragment currentFragment;
    /**
     * Updated only by the keyboard helper callbacks; onBackPressed reads it to decide whether to
     * hide the keyboard before leaving.
     */
    public boolean keyboardVisible;
    /**
     * Set once a delayed back press has been scheduled; while true, onBackPressed ignores further
     * presses so the exit is not queued twice.
     */
    public boolean exitPending;
    /**
     * Read from the intent in initData; a non-empty tag makes observeViewModel start a search at
     * once instead of focusing the input.
     */
    public String searchTag;
    public String searchDomain;
    /**
     * Last fallback for the request type in the keyboard search action, used when the result
     * fragment reports no first-page key; replaced through setSearchType.
     */
    public String searchType = "-1";

    /**
     * Keyword store that showSuggestions saves searched keywords into.
     */
    public SearchHistoryStore suggestionPopup;
    public SearchViewModel viewModel;
    public final PageRepository repository = new PageRepository();
    public KeyboardVisibilityHelper keyboardHelper;
    /**
     * Each posted task is kept in a field so onDestroy can remove the same instance with
     * removeCallbacks.
     */
    public final Runnable clearFocusTask = () -> clearSearchFocus();

    public final Runnable requestFocusTask = () -> focusSearchInput();

    public final Runnable backPressTask = () -> performBackPress();

    /**
     * Each observer casts the raw LiveData value to the type its handler expects; observeViewModel
     * decides which LiveData feeds which observer, so that registration and these casts must stay
     * in step.
     */
    public Observer loadingObserver = value -> onLoadingChanged((Boolean) value);
    public Observer suggestionObserver = value -> showSuggestions((SearchViewModel.SearchTarget) value);
    public Observer searchRequestObserver = value -> performSearch((SearchViewModel.SearchRequest) value);
    public Observer pagedSearchObserver = value -> performPagedSearch((SearchViewModel.PaperDetailRequest) value);
    public Observer domainSearchObserver = value -> performDomainSearch((SearchViewModel.PatentDetailRequest) value);
    public Observer patentSearchObserver = value -> performPatentSearch((SearchViewModel.PatentSearchParams) value);
    public Observer paperSearchObserver = value -> performPaperSearch((SearchViewModel.SearchParams) value);
    public Observer resultsReadyObserver = value -> showResults((ResultAccumulator) value);
    public Observer questionObserver = value -> openQuestion((ParentContent) value);
    public Observer linkObserver = value -> openRacesLink((RacesLink) value);
    public Observer personObserver = value -> openPersonPage((SearchViewModel.SearchQuery) value);

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Uses the decor view's window token, so the keyboard is hidden whichever view in the
        // window holds it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 隐藏骨架屏
     */
    private void hideSkeleton() {
        skeletonView.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 显示骨架屏
     */
    private void showSkeleton() {
        // INVISIBLE, not GONE, keeps the fragment container's space in the layout while the
        // skeleton covers it.
        skeletonView.setVisibility(View.VISIBLE);
        fragmentContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Picks the keyword for a search by falling back in order: the request's own target if its
     * keyword is non-empty, then the last target held in the paper-list LiveData, then the current
     * input text with an empty domain, else null. Example: request keyword "", LiveData empty,
     * input "graph" gives a new target ("graph", "").
     */
    public final SearchViewModel.SearchTarget resolveSearchKey(SearchViewModel.SearchTarget request) {
        if (request != null && !TextUtils.isEmpty(request.keyword)) {
            return request;
        }
        SearchViewModel.SearchTarget lastTarget = viewModel.getPaperListLive().getValue();
        if (lastTarget != null) {
            return lastTarget;
        }
        String currentText = binding.searchInput.getText().toString();
        if (!TextUtils.isEmpty(currentText)) {
            return new SearchViewModel.SearchTarget(currentText, "");
        }
        return null;
    }

    /**
     * Delays 50 ms so focus is cleared after the current input event finishes; uses clearFocusTask
     * so onDestroy can cancel it.
     */
    public final void postClearFocus() {
        binding.searchInput.postDelayed(clearFocusTask, 50);
    }

    /**
     * 执行搜索
     */
    public void doSearch(final SearchViewModel.SearchTarget target, final SearchViewModel.SearchRequest request) {
        // Builds a first-page query (page "1", size "20") with the target's keyword as both search
        // name and text, and the request's sort type.
        QueryParams params = new QueryParams()
                .setSearchName(target.keyword)
                .setSearchTxt(target.keyword)
                .setDomainId(target.domain)
                .setCurrent("1")
                .setSize("20")
                .setSortBy(request.sortType)
                .setLang(ContextUtils.getLanguage());
        // On success the accumulated result is stored and a search trace is sent with its total;
        // on failure a null result is stored and no trace is sent.
        repository.searchAll(params, value -> {
            ResultAccumulator result = (ResultAccumulator) value;
            viewModel.setSearchResult(result);
            AnalyticsTracker.getInstance().traceSearchEvent(new TraceEventSearchBean("app_search",
                    viewModel.getKeyword(), viewModel.getLastQuery(), target.keyword, viewModel.getSearchTextValue(),
                    request.sortType,
                    viewModel.getKeywordState().getValue(), viewModel.getSearchText(), result.getTotal()));
        }, error -> {
            viewModel.setSearchResult(null);
        });
        // Runs as soon as the request is issued, not when the response arrives.
        postClearFocus();
    }

    /**
     * Wraps the target in a request built with the one-argument constructor and hands it to the
     * view model; performSearch handles requests arriving through the search-request LiveData.
     */
    public final void submitSearch(SearchViewModel.SearchTarget target) {
        SearchViewModel.SearchRequest request = new SearchViewModel.SearchRequest(target);
        viewModel.setSearchRequest(request);
    }

    /**
     * Both outcomes go through onPaperResult or onPaperError, which tag the result with the
     * request's id and page so the receiver can match it to the tab and page asked for.
     */
    public final void loadPaperResults(SearchViewModel.SearchParams request, SearchViewModel.SearchTarget target) {
        repository.loadSearchResults(request, target,
                response -> onPaperResult(request, (BaseResultEntity<PaperSearchResult>) response),
                error -> onPaperError(request, (Throwable) error));
        postClearFocus();
    }

    public final void loadPatentResults(SearchViewModel.PatentSearchParams request, SearchViewModel.SearchTarget target) {
        // The response is tagged with the request's id and page; on error the same tag carries
        // null data.
        repository.loadPatentList(request, target, result -> {
            SearchViewModel.PatentDetailResult response = new SearchViewModel.PatentDetailResult(request.id, request.page,
                    (SearchPatentResult) result);
            viewModel.setPatentDetailResult(response);
        }, error -> {
            SearchViewModel.PatentDetailResult response = new SearchViewModel.PatentDetailResult(request.id, request.page, null);
            viewModel.setPatentDetailResult(response);
        });
        postClearFocus();
    }

    public final void loadRecordPage(SearchViewModel.PaperDetailRequest request, SearchViewModel.SearchTarget target) {
        // Queries one page of records for the request's content and column type, page number and
        // sort, always 20 per page.
        QueryParams params = new QueryParams()
                .setSearchTxt(target.keyword)
                .setDomainId(target.domain)
                .setContentType(request.contentType)
                .setColumnType(request.columnType)
                .setCurrent(request.page)
                .setSize("20")
                .setSortBy(request.sortType)
                .setLang(ContextUtils.getLanguage());
        repository.loadSearchDocs(params, docResponse -> {
            BaseRecords payload;
            // Only code "0" counts as success. Any other code, for example "1", yields an empty
            // record set whose current page is set to the requested page, so the page number still
            // reaches the view model.
            if (TextUtils.equals("0", ((BaseResultEntity) docResponse).getCode())) {
                payload = (BaseRecords) ((BaseResultEntity) docResponse).getData();
            } else {
                payload = new BaseRecords<>();
                payload.setCurrent(request.page);
            }
            SearchViewModel.PaperRecordsResult response = new SearchViewModel.PaperRecordsResult(
                    request.id, request.page, payload);
            viewModel.setPaperRecordsResult(response);
            // 上报搜索事件
            AnalyticsTracker.getInstance().traceSearchEvent(new TraceEventSearchBean("app_search",
                    viewModel.getKeyword(), viewModel.getLastQuery(), target.keyword, viewModel.getSearchTextValue(),
                    request.sortType,
                    viewModel.getKeywordState().getValue(), viewModel.getSearchText(), Integer.parseInt(payload.getTotal())));
        }, error -> {
            // A failed request publishes a null payload under the same id and page, and sends no
            // trace.
            SearchViewModel.PaperRecordsResult response = new SearchViewModel.PaperRecordsResult(
                    request.id, request.page, null);
            viewModel.setPaperRecordsResult(response);
        });
        postClearFocus();
    }

    public final void loadDomainResults(String domainId, String page, SearchViewModel.SearchTarget target) {
        // User search with fixed settings: 10 per page, order "0", sort "-1" and user type "2";
        // only the page varies between calls.
        QueryParams params = new QueryParams()
                .setSearchName(target.keyword)
                .setCurrent(page)
                .setSize("10")
                .setOrder("0")
                .setSortBy("-1")
                .setUserType("2")
                .setLang(ContextUtils.getLanguage());
        repository.loadUserSearch(params, docResponse -> {
            BaseRecords payload;
            // Same success rule as loadRecordPage: code "0" uses the returned data, any other code
            // an empty set carrying the requested page.
            if (TextUtils.equals("0", ((BaseResultEntity) docResponse).getCode())) {
                payload = (BaseRecords) ((BaseResultEntity) docResponse).getData();
            } else {
                payload = new BaseRecords<>();
                payload.setCurrent(page);
            }
            // Tagged with the domainId argument, which performDomainSearch fills from the
            // request's id.
            SearchViewModel.PatentRecordsResult response = new SearchViewModel.PatentRecordsResult(
                    domainId, page, payload);
            viewModel.setPatentRecordsResult(response);
            // 上报搜索事件
            AnalyticsTracker.getInstance().traceSearchEvent(new TraceEventSearchBean("app_search",
                    viewModel.getKeyword(), viewModel.getLastQuery(), target.keyword, viewModel.getSearchTextValue(),
                    "-1",
                    viewModel.getKeywordState().getValue(), viewModel.getSearchText(), Integer.parseInt(payload.getTotal())));
        }, error -> {
            SearchViewModel.PatentRecordsResult response = new SearchViewModel.PatentRecordsResult(
                    domainId, page, null);
            viewModel.setPatentRecordsResult(response);
        });
        postClearFocus();
    }

    public final void setupViews() {
        suggestionPopup = new SearchHistoryStore(this);
        keyboardHelper = new KeyboardVisibilityHelper(binding.root);
        // The helper reports keyboard visibility changes; the flag it keeps drives the delayed
        // exit in onBackPressed.
        keyboardHelper.setListener(new KeyboardVisibilityHelper.ScrollDismissListener() {
            @Override
            public void onKeyboardShown() {
                keyboardVisible = true;
            }

            @Override
            public void onKeyboardHidden() {
                keyboardVisible = false;
            }
        });
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        binding.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing resets search and click statistics and the click-search flag before
                // emptying the input, then returns to the history fragment.
                viewModel.resetSearchStats();
                viewModel.resetClickStats();
                viewModel.setClickSearch(false);
                // This setText also fires the text watcher below, which hides the clear button and
                // drops the current target.
                binding.searchInput.setText("");
                viewModel.setInputText("");
                switchToHistoryFragment();
            }
        });
        binding.searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the input has text.
                if (TextUtils.isEmpty(s)) {
                    binding.clearButton.setVisibility(View.GONE);
                } else {
                    binding.clearButton.setVisibility(View.VISIBLE);
                }
                // Every text change, including setText calls made by the perform methods, clears
                // the current target; those methods therefore set the target only after setting
                // the text.
                viewModel.setCurrentTarget(null);
            }
        });
    }

    public final void observeViewModel() {
        // Each LiveData is observed with the activity as lifecycle owner, so updates arrive only
        // while the activity is active and stop when it is destroyed.
        viewModel.getLoadingFlag().observe(this, loadingObserver);
        viewModel.getPaperListLive().observe(this, suggestionObserver);
        viewModel.getSearchRequestLive().observe(this, searchRequestObserver);
        viewModel.getPaperDetailLive().observe(this, pagedSearchObserver);
        viewModel.getPatentDetailLive().observe(this, domainSearchObserver);
        viewModel.getPatentRecordsLive().observe(this, patentSearchObserver);
        viewModel.getLoadingState().observe(this, paperSearchObserver);
        viewModel.getSearchResultLive().observe(this, resultsReadyObserver);
        viewModel.getPatentResultLive().observe(this, questionObserver);
        viewModel.getPaperResult().observe(this, linkObserver);
        viewModel.getQueryParamsLive().observe(this, personObserver);
        // With no tag the input gets focus and the keyboard after 50 ms; with a tag a search runs
        // at once using the tag and domain from the intent.
        if (TextUtils.isEmpty(searchTag)) {
            binding.searchInput.postDelayed(requestFocusTask, 50);
        } else {
            submitSearch(new SearchViewModel.SearchTarget(searchTag, searchDomain));
        }
    }

    public final void setupSearchAction() {
        binding.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and always consumed, even when the text is
                // empty; any other action returns false so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The previous-page label depends on which fragment is showing when the search
                    // is submitted.
                    if (currentFragment instanceof SearchResultFragment) {
                        viewModel.setPrevPage("搜索结果页");
                    } else {
                        viewModel.setPrevPage("导航栏");
                    }
                    viewModel.setPrevModule("直接搜索");
                    viewModel.setPrevElement("");
                    viewModel.setClickSearch(true);
                    viewModel.resetSearchStats();
                    viewModel.resetClickStats();
                    String query = v.getText().toString();
                    if (!TextUtils.isEmpty(query)) {
                        // If the view model already holds a keyword state, that value is re-posted
                        // to its observers and no new request is built here.
                        String lastKeyword = viewModel.getKeywordState().getValue();
                        if (!TextUtils.isEmpty(lastKeyword)) {
                            viewModel.getKeywordState().postValue(lastKeyword);
                            return true;
                        } else {
                            // Type selection: the result fragment's first-page key, replaced by
                            // "2" when the history fragment is showing, then by searchType if
                            // still empty. Example: results showing, empty key, searchType "-1"
                            // gives "-1".
                            String type = resultFragment.getFirstPageKey();
                            if (currentFragment instanceof SearchHistoryFragment) {
                                type = "2";
                            }
                            if (TextUtils.isEmpty(type)) {
                                type = searchType;
                            }
                            SearchViewModel.SearchTarget target = new SearchViewModel.SearchTarget(query, "");
                            SearchViewModel.SearchRequest request = new SearchViewModel.SearchRequest(target, type);
                            // A new search source is generated for each direct search before the
                            // request is set, so the request is issued under that source.
                            String fromePage = SearchSourceUtil.generate();
                            viewModel.setSearchSource(fromePage);
                            viewModel.setSearchRequest(request);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Publishes the response's data under the request's id and page.
     */
    public final void onPaperResult(SearchViewModel.SearchParams request, BaseResultEntity<PaperSearchResult> response) {
        SearchViewModel.PaperDetailResult result = new SearchViewModel.PaperDetailResult(
                request.id, request.page, response.getData());
        viewModel.setPaperDetailResult(result);
    }

    /**
     * The error itself is not passed on; the result carries null data so the receiver still gets
     * an answer for that id and page.
     */
    public final void onPaperError(SearchViewModel.SearchParams request, Throwable error) {
        SearchViewModel.PaperDetailResult response = new SearchViewModel.PaperDetailResult(
                request.id, request.page, null);
        viewModel.setPaperDetailResult(response);
    }

    public final void onLoadingChanged(Boolean loading) {
        // Only a true value acts here; the skeleton is hidden by showResults, not by a false
        // value.
        if (loading) {
            showSkeleton();
        }
    }

    /**
     * Despite the name, this saves the target's keyword into the history store; a null target or
     * empty keyword is ignored.
     */
    public final void showSuggestions(SearchViewModel.SearchTarget papers) {
        if (papers == null) {
            return;
        }
        if (TextUtils.isEmpty(papers.keyword)) {
            return;
        }
        suggestionPopup.save(papers.keyword);
    }

    /**
     * Opens a sub-question page only when both the content id and its parent id are present.
     * Example: parent "p1", content "c9" gives base URL + "#/questions/p1?sub=c9".
     */
    public final void openQuestion(ParentContent patents) {
        if (patents == null) {
            return;
        }
        String uid = patents.getContentId();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        String parentUid = patents.getParentContentId();
        if (TextUtils.isEmpty(parentUid)) {
            return;
        }
        String baseUrl = EnvManager.getBaseUrl();
        String title = baseUrl + "#/questions/" + parentUid + "?sub=" + uid;
        Intent intent = new Intent(this, MyH5WebViewActivity.class);
        intent.putExtra("webview_url", title);
        // -1 is passed as the title-bar extra for the web view.
        intent.putExtra("title_bar", -1);
        startActivity(intent);
    }

    public final void openRacesLink(RacesLink link) {
        if (link == null) {
            return;
        }
        // Nothing opens when the link object or its URL is empty; otherwise the URL goes to the
        // inherited gotoDetail with an empty second argument.
        String url = link.getRacesLink();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        gotoDetail(url, "");
    }

    public final void openPersonPage(SearchViewModel.SearchQuery search) {
        String baseUrl = EnvManager.getBaseUrl();
        // Builds base URL + "#/person/" + id + "/home" and opens it with the person's name; the
        // search value is used without a null check.
        gotoDetailByUrl(true, baseUrl + "#/person/" + search.personId + "/home", search.name, true);
    }

    public final void clearSearchFocus() {
        // Moves the cursor to the end of non-empty text before dropping focus; the keyboard is
        // hidden even if the input was not focused.
        if (binding.searchInput.isFocused()) {
            String text = binding.searchInput.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                binding.searchInput.setSelection(text.length());
            }
            binding.searchInput.clearFocus();
        }
        hideKeyboard();
    }

    public final void focusSearchInput() {
        binding.searchInput.requestFocus();
        // The input takes focus first because showSoftInput acts on the focused view.
        showKeyboard();
    }

    public final void performBackPress() {
        // Calls the superclass directly, skipping the keyboard check in this class's
        // onBackPressed; runs from backPressTask after the keyboard was hidden.
        super.onBackPressed();
    }

    public final void performSearch(SearchViewModel.SearchRequest request) {
        if (request == null) {
            return;
        }
        SearchViewModel.SearchTarget target = resolveSearchKey(request.target);
        if (target == null) {
            // With no keyword from any source, an empty result for page "1" is published instead
            // of a request.
            ResultAccumulator response = new ResultAccumulator();
            response.setCurrent("1");
            viewModel.setSearchResult(response);
        } else {
            // Raises the loading flag only if not already set; the loading observer then shows the
            // skeleton until showResults hides it.
            if (!viewModel.getLoadingFlag().getValue()) {
                viewModel.getLoadingFlag().setValue(true);
            }
            // Text is set before the target because the text watcher clears the target on every
            // change.
            binding.searchInput.setText(target.keyword);
            viewModel.setCurrentTarget(target);
            doSearch(target, request);
        }
    }

    public final void performPagedSearch(SearchViewModel.PaperDetailRequest request) {
        if (request == null) {
            return;
        }
        SearchViewModel.SearchTarget target = resolveSearchKey(request.target);
        if (target == null) {
            // Without a keyword, an empty page "1" result is published under the request id;
            // otherwise the input and target are updated and the record page loads.
            SearchViewModel.PaperRecordsResult response = new SearchViewModel.PaperRecordsResult(request.id, "1", null);
            viewModel.setPaperRecordsResult(response);
        } else {
            binding.searchInput.setText(target.keyword);
            viewModel.setCurrentTarget(target);
            loadRecordPage(request, target);
        }
    }

    public final void performDomainSearch(SearchViewModel.PatentDetailRequest request) {
        if (request == null) {
            return;
        }
        SearchViewModel.SearchTarget target = resolveSearchKey(request.target);
        if (target == null) {
            SearchViewModel.PatentRecordsResult response = new SearchViewModel.PatentRecordsResult(request.id, "1", null);
            viewModel.setPatentRecordsResult(response);
        } else {
            binding.searchInput.setText(target.keyword);
            viewModel.setCurrentTarget(target);
            // The request's id is passed as the domain id, so the response is tagged with the same
            // id.
            loadDomainResults(request.id, request.page, target);
        }
    }

    public final void performPatentSearch(SearchViewModel.PatentSearchParams request) {
        if (request == null) {
            return;
        }
        SearchViewModel.SearchTarget target = resolveSearchKey(request.target);
        if (target == null) {
            // Without a keyword, a null page "1" patent result is published under the request id.
            SearchViewModel.PatentDetailResult response = new SearchViewModel.PatentDetailResult(request.id, "1", null);
            viewModel.setPatentDetailResult(response);
        } else {
            binding.searchInput.setText(target.keyword);
            viewModel.setCurrentTarget(target);
            loadPatentResults(request, target);
        }
    }

    public final void performPaperSearch(SearchViewModel.SearchParams request) {
        if (request == null) {
            return;
        }
        SearchViewModel.SearchTarget target = resolveSearchKey(request.target);
        if (target == null) {
            // Without a keyword, a null page "1" paper result is published under the request id.
            SearchViewModel.PaperDetailResult response = new SearchViewModel.PaperDetailResult(request.id, "1", null);
            viewModel.setPaperDetailResult(response);
        } else {
            binding.searchInput.setText(target.keyword);
            viewModel.setCurrentTarget(target);
            loadPaperResults(request, target);
        }
    }

    /**
     * The result value is not read; any update shows the result fragment and removes the skeleton.
     */
    public final void showResults(ResultAccumulator result) {
        switchToResultFragment();
        hideSkeleton();
    }

    /**
     * 设置搜索类型
     */
    public void setSearchType(String type) {
        this.searchType = type;
    }

    /**
     * 切換到历史记录fragment
     */
    public final void switchToHistoryFragment() {
        if (currentFragment != historyFragment) {
            // Showing one fragment and hiding the other in a single transaction keeps exactly one
            // visible.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.show(historyFragment);
            transaction.hide(resultFragment);
            currentFragment = historyFragment;
            transaction.commit();
        }
    }

    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) binding.searchInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(binding.searchInput, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * 切换到结果fragment
     */
    public final void switchToResultFragment() {
        if (currentFragment != resultFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.show(resultFragment);
            transaction.hide(historyFragment);
            currentFragment = resultFragment;
            transaction.commit();
        }
    }

    @Override
    public void initData() {
        // 获取传递过来的标签
        Intent intent = getIntent();
        if (intent != null) {
            searchTag = intent.getStringExtra("search_tag");
            searchDomain = intent.getStringExtra("search_domain");
            viewModel.setSearchSource(SearchSourceUtil.generate());
            viewModel.setPrevPage("详情页");
            // The third-level source label depends on whether a domain was passed with the tag.
            String thirdSource = TextUtils.isEmpty(searchDomain) ? "标签" : "领域";
            viewModel.setPrevElement(thirdSource);
        }

        // Views and listeners are set up before observers, so the text watcher is attached before
        // any search writes the input.
        setupViews();

        setupSearchAction();

        observeViewModel();

        // Stores the library range from the repository; on failure the fixed value "w3" is stored
        // instead.
        repository.loadLibraryRange(region -> viewModel.setLibraryRange((String) region),
                error -> viewModel.setLibraryRange("w3"));
    }

    @Override
    public void initView() {
        skeletonView = findViewById(R.id.skeleton_view);
        fragmentContainer = findViewById(R.id.fragment_container);

        historyFragment = new SearchHistoryFragment();
        resultFragment = new SearchResultFragment();

        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);

        // Fragments already present mean the activity is being recreated, so the restored ones are
        // reused rather than adding duplicates into the container.
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        // First creation: both fragments are added once, with history shown and results hidden.
        if (fragments.isEmpty()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, historyFragment);
            transaction.add(R.id.fragment_container, resultFragment);
            transaction.show(historyFragment);
            transaction.hide(resultFragment);
            currentFragment = historyFragment;
            transaction.commit();
        } else {
            // The fresh instances made above were never added; they are replaced by the restored
            // ones of matching type.
            for (Fragment fragment : fragments) {
                if (fragment instanceof SearchHistoryFragment) {
                    historyFragment = (SearchHistoryFragment) fragment;
                } else if (fragment instanceof SearchResultFragment) {
                    resultFragment = (SearchResultFragment) fragment;
                }
            }
            // After recreation, the visible fragment is taken from the restored fragments'
            // hidden state rather than assumed to be the history fragment.
            currentFragment = resultFragment.isHidden() ? historyFragment : resultFragment;
        }
    }

    @Override
    public void onBackPressed() {
        // Once a delayed exit is pending, further presses are ignored.
        if (exitPending) {
            return;
        }
        // With the keyboard open, the keyboard is hidden first and the real back press runs 30 ms
        // later through backPressTask; otherwise it runs at once.
        if (keyboardVisible) {
            hideKeyboard();
            exitPending = true;
            binding.backButton.postDelayed(backPressTask, 30);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.info("SearchActivity", "newConfig.screenHeightDp = " + newConfig.screenHeightDp
                + ", newConfig.screenWidthDp = " + newConfig.screenWidthDp);
        // Broadcasts the new screen width in dp on the event bus under "screen_changesize" so
        // other components can react to a size change.
        RxBus.getInstance().post(new FoldingScreenEvent("screen_changesize", newConfig.screenWidthDp));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes all three posted tasks so none of them runs on this activity after it is
        // destroyed; this is why they are kept in fields.
        binding.searchInput.removeCallbacks(requestFocusTask);
        binding.searchInput.removeCallbacks(clearFocusTask);
        binding.backButton.removeCallbacks(backPressTask);
    }
}
