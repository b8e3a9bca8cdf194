/*
 * Holds the state of a search screen for its observers. Event setters post values into
 * SingleLiveEvent channels that getters expose, while plain fields with simple accessors keep
 * sort, paging, input and tracking values. searchKeyword and searchPatent(int, String) call
 * searchApi on a new thread, switch back to the main thread, and post a SearchOutcome, or null on
 * a null body or any error. The two detail loads hand a ResultLiveData to the home repository to
 * fill. Some channels are shared: selectedColumn is the same object as keywordResult, and
 * setLibraryRange also posts into cacheQuery.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.base.BaseSimpleResultEntity;
import com.huawei.chaspark.beansecond.ParentContent;
import com.huawei.chaspark.beansecond.RacesLink;
import com.huawei.chaspark.beansecond.SearchPatentResult;
import com.huawei.chaspark.ui.search.bean.PaperSearchResult;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.functions.Consumer;

public class SearchViewModel extends BaseViewModel {
    /**
     * Receives each SearchParams passed to search; read through getLoadingState.
     */
    public final SingleLiveEvent<SearchParams> loadingState = new SingleLiveEvent<>();
    /**
     * Holds the PaperDetailResult from setPaperDetailResult.
     */
    public final SingleLiveEvent<PaperDetailResult> detailResult = new SingleLiveEvent<>();
    public final SingleLiveEvent<PatentSearchParams> patentRecords = new SingleLiveEvent<>();
    /**
     * Holds the PatentDetailResult posted by setPatentDetailResult, exposed through
     * getPaperRecordsLive.
     */
    public final SingleLiveEvent<PatentDetailResult> paperRecords = new SingleLiveEvent<>();
    /**
     * Current SearchTarget from setCurrentTarget, exposed through getPaperListLive.
     */
    public final SingleLiveEvent<SearchTarget> paperList = new SingleLiveEvent<>();
    public final SingleLiveEvent<PaperDetailRequest> paperDetail = new SingleLiveEvent<>();
    /**
     * Holds the PaperRecordsResult from setPaperRecordsResult, exposed through getPatentListLive.
     */
    public final SingleLiveEvent<PaperRecordsResult> patentList = new SingleLiveEvent<>();
    public final SingleLiveEvent<PatentDetailRequest> patentDetail = new SingleLiveEvent<>();
    public final SingleLiveEvent<PatentRecordsResult> patentSearchResult = new SingleLiveEvent<>();
    /**
     * Starts at FALSE; this class only exposes it through getLoadingFlag.
     */
    public final SingleLiveEvent<Boolean> loadingFlag = new SingleLiveEvent<>(Boolean.FALSE);
    public final ResultLiveData<ParentContent> patentDetailLive = new ResultLiveData<>();
    public final ResultLiveData<RacesLink> paperDetailLive = new ResultLiveData<>();
    /**
     * Raw-typed; carries the SearchQuery built by searchByQuery.
     */
    public final SingleLiveEvent queryParams = new SingleLiveEvent();
    /**
     * Receives 1 from clearItems.
     */
    public final SingleLiveEvent<Integer> resultEmpty = new SingleLiveEvent<>();
    /**
     * Starts out holding an empty list; only exposed through getFoldersLive.
     */
    public final SingleLiveEvent folders = new SingleLiveEvent(new ArrayList());
    public final SingleLiveEvent<Integer> pageNumber = new SingleLiveEvent<>();
    /**
     * Receives values from setSearchRequest(SearchRequest); the PaperDetailRequest overload writes
     * paperDetail instead.
     */
    public final SingleLiveEvent<SearchRequest> searchRequest = new SingleLiveEvent<>();
    /**
     * Carries the ResultAccumulator from setSearchResult.
     */
    public final SingleLiveEvent searchResult = new SingleLiveEvent();
    /**
     * Written by both setKeywordResult and setColumnKey, since selectedColumn refers to this same
     * event.
     */
    public final SingleLiveEvent<String> keywordResult = new SingleLiveEvent<>();
    /**
     * Receives a SearchOutcome or null from searchPatent(int, String).
     */
    public final SingleLiveEvent paperResult = new SingleLiveEvent();
    /**
     * Read by getSearchTextValue; getSearchText reads searchTextLive instead.
     */
    public final SingleLiveEvent<String> searchText = new SingleLiveEvent<>();
    /**
     * Receives a SearchOutcome or null from searchKeyword; getKeywordResultLive returns this
     * event, not keywordResult.
     */
    public final SingleLiveEvent keywordOutcome = new SingleLiveEvent();
    /**
     * Written by setSearchTextLive and read back by getSearchText.
     */
    public final SingleLiveEvent<String> searchTextLive = new SingleLiveEvent<>();
    public final com.huawei.chaspark.ui.main.home.PageRepository homeRepository = new com.huawei.chaspark.ui.main.home.PageRepository();
    /**
     * Service proxy created once per view model instance by ApiClientFactory.
     */
    public final ColumnService searchApi = (ColumnService) ApiClientFactory.INSTANCE.create(ColumnService.class);
    /**
     * Starts true; only setHasMore changes it.
     */
    public boolean hasMore = true;
    public String keyword;
    public String lastQuery;
    public String sortType;
    public String sortOrder;
    /**
     * Tracking strings start empty rather than null.
     */
    public String prevPage = "";
    public String prevModule = "";
    public String prevElement = "";
    public boolean clickSearch;
    public String searchSource = "";
    public String libraryRange = "";
    /**
     * The count is kept as a string; resetSearchStats puts back "0".
     */
    public String totalCount = "0";
    public String clickSource = "";
    public String pageName = "";
    /**
     * Alias of keywordResult, not a separate event, so a column key and a keyword result overwrite
     * each other.
     */
    public final SingleLiveEvent<String> selectedColumn = keywordResult;
    public String inputText;
    public String inputCache;
    public int pageSize;
    /**
     * Raw list handed out by getItems; setItems and clearItems change it in place rather than
     * replacing it.
     */
    public List items;
    /**
     * Raw-typed event that receives strings from both setCacheQuery and setLibraryRange.
     */
    public SingleLiveEvent cacheQuery;

    public SearchViewModel() {
        this.keyword = "";
        this.lastQuery = "";
        this.sortType = "0";
        this.sortOrder = "2";
        this.inputText = "";
        this.inputCache = "";
        // A page size of 0 is also what clearFilters restores.
        this.pageSize = 0;
        this.items = new ArrayList();
        this.cacheQuery = new SingleLiveEvent();
    }

    public LiveData<PaperDetailResult> getDetailResult() {
        return this.detailResult;
    }

    public LiveData<PatentSearchParams> getPatentRecordsLive() {
        return this.patentRecords;
    }

    public LiveData<PatentDetailResult> getPaperRecordsLive() {
        return this.paperRecords;
    }

    public LiveData<SearchTarget> getPaperListLive() {
        return this.paperList;
    }

    public LiveData<Integer> getResultEmptyLive() {
        return this.resultEmpty;
    }

    public LiveData<PaperDetailRequest> getPaperDetailLive() {
        return this.paperDetail;
    }

    public LiveData<PaperRecordsResult> getPatentListLive() {
        return this.patentList;
    }

    public LiveData<PatentDetailRequest> getPatentDetailLive() {
        return this.patentDetail;
    }

    public LiveData<PatentRecordsResult> getPatentSearchResultLive() {
        return this.patentSearchResult;
    }

    public String getSortOrder() {
        return this.sortOrder;
    }

    public String getSortType() {
        return this.sortType;
    }

    public SingleLiveEvent getQueryParamsLive() {
        return this.queryParams;
    }

    public List getItems() {
        return this.items;
    }

    public LiveData<Integer> getPageNumberLive() {
        return this.pageNumber;
    }

    public void resetPage() {
        // LiveData.setValue must run on the main thread, as with every setter here that posts an
        // event.
        this.pageNumber.setValue(1);
    }

    public void searchByQuery(String personId, String name) {
        // Wraps both values in a SearchQuery and posts it to queryParams.
        this.queryParams.setValue(new SearchQuery(personId, name));
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    public void searchKeyword(final int pageNo, final String text) {
        // Runs the request on a new thread and observes on the main thread, so the consumers below
        // may call setValue.
        this.searchApi.requestKeywordSearch("searchDoc", text).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void handleResult(BaseSimpleResultEntity baseSimpleResultEntity) {
                // A null body posts null, as does any error, so observers must accept null.
                if (baseSimpleResultEntity == null) {
                    keywordOutcome.setValue(null);
                } else {
                    // Success means code "0". For example, code "0", message "ok", pageNo 3 and
                    // text "ai" post SearchOutcome(true, 3, "ok", "ai"), with the text landing in
                    // the userId field.
                    keywordOutcome.setValue(new SearchOutcome("0".equals(baseSimpleResultEntity.getCode()), pageNo, baseSimpleResultEntity.getMessage(), text));
                }
            }

            @Override
            public void accept(Object result) {
                // The raw Consumer hands over an Object, so the value is cast before handling.
                handleResult((BaseSimpleResultEntity) result);
            }
        }, new Consumer() {
            // Any failure is reduced to a null outcome; the throwable is not passed on.
            public void handleError(Throwable throwable) {
                keywordOutcome.setValue(null);
            }

            @Override
            public void accept(Object error) {
                handleError((Throwable) error);
            }
        });
    }

    public void searchPatent(final int pageNo, final String text) {
        // Same flow as searchKeyword, but it calls requestPatentSearch and posts into paperResult.
        this.searchApi.requestPatentSearch("searchDoc", text).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void handleResult(BaseSimpleResultEntity baseSimpleResultEntity) {
                if (baseSimpleResultEntity == null) {
                    paperResult.setValue(null);
                } else {
                    paperResult.setValue(new SearchOutcome("0".equals(baseSimpleResultEntity.getCode()), pageNo, baseSimpleResultEntity.getMessage(), text));
                }
            }

            @Override
            public void accept(Object result) {
                handleResult((BaseSimpleResultEntity) result);
            }
        }, new Consumer() {
            public void handleError(Throwable throwable) {
                paperResult.setValue(null);
            }

            @Override
            public void accept(Object error) {
                handleError((Throwable) error);
            }
        });
    }

    public void loadPatentDetail(String keyword, String type) {
        // The repository fills patentDetailLive, which getPatentResultLive exposes.
        this.homeRepository.loadParentContent(keyword, type, this.patentDetailLive);
    }

    public void loadPaperDetail(String keyword, String type) {
        // The repository fills paperDetailLive, which is read through getPaperResult.
        this.homeRepository.loadRacesLink(keyword, type, this.paperDetailLive);
    }

    /**
     * Resets only the input fields and page size; items and posted events are kept.
     */
    public void clearFilters() {
        this.inputText = "";
        this.inputCache = "";
        this.pageSize = 0;
    }

    public void clearItems() {
        this.resultEmpty.setValue(1);
        this.items.clear();
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    public void setSearchRequest(SearchRequest searchRequest) {
        this.searchRequest.setValue(searchRequest);
    }

    public void setSearchResult(ResultAccumulator resultAccumulator) {
        this.searchResult.setValue(resultAccumulator);
    }

    public void setSearchTextLive(String text) {
        this.searchTextLive.setValue(text);
    }

    public void setLastQuery(String lastQuery) {
        this.lastQuery = lastQuery;
    }

    public void setInputCache(String inputCache) {
        this.inputCache = inputCache;
    }

    public void setCacheQuery(String query) {
        this.cacheQuery.setValue(query);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setKeywordResult(String result) {
        this.keywordResult.setValue(result);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSearchText(String text) {
        this.searchText.setValue(text);
    }

    public String getInputText() {
        return this.inputText;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public SingleLiveEvent getKeywordResultLive() {
        return this.keywordOutcome;
    }

    public void search(SearchParams searchParams) {
        this.loadingState.setValue(searchParams);
    }

    public LiveData<SearchRequest> getSearchRequestLive() {
        return this.searchRequest;
    }

    public void setPaperDetailResult(PaperDetailResult paperDetailResult) {
        this.detailResult.setValue(paperDetailResult);
    }

    public LiveData getSearchResultLive() {
        return this.searchResult;
    }

    /**
     * Overload that makes no request; it only posts the parameters into patentRecords.
     */
    public void searchPatent(PatentSearchParams patentSearchParams) {
        this.patentRecords.setValue(patentSearchParams);
    }

    public void setPatentDetailResult(PatentDetailResult patentDetailResult) {
        this.paperRecords.setValue(patentDetailResult);
    }

    public void setCurrentTarget(SearchTarget target) {
        this.paperList.setValue(target);
    }

    /**
     * Overload taking a PaperDetailRequest; it posts into paperDetail, not searchRequest.
     */
    public void setSearchRequest(PaperDetailRequest paperDetailRequest) {
        this.paperDetail.setValue(paperDetailRequest);
    }

    public void setPaperRecordsResult(PaperRecordsResult paperRecordsResult) {
        this.patentList.setValue(paperRecordsResult);
    }

    /**
     * Only posts the request into patentDetail; no network call is made here.
     */
    public void requestColumnPage(PatentDetailRequest patentDetailRequest) {
        this.patentDetail.setValue(patentDetailRequest);
    }

    public void setPatentRecordsResult(PatentRecordsResult patentRecordsResult) {
        this.patentSearchResult.setValue(patentRecordsResult);
    }

    /**
     * Reads searchTextLive, the event written by setSearchTextLive; getSearchTextValue reads
     * searchText.
     */
    public String getSearchText() {
        return this.searchTextLive.getValue();
    }

    public String getLastQuery() {
        return this.lastQuery;
    }

    public SingleLiveEvent<Boolean> getLoadingFlag() {
        return this.loadingFlag;
    }

    public SingleLiveEvent getPaperResultLive() {
        return this.paperResult;
    }

    public String getInputCache() {
        return this.inputCache;
    }

    public SingleLiveEvent getCacheQuery() {
        return this.cacheQuery;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public ResultLiveData<ParentContent> getPatentResultLive() {
        return this.patentDetailLive;
    }

    public ResultLiveData<RacesLink> getPaperResult() {
        return this.paperDetailLive;
    }

    /**
     * Copies into the existing list so references from getItems stay current. Passing that same
     * list leaves it empty, since it is cleared before the copy.
     */
    public void setItems(List list) {
        this.items.clear();
        this.items.addAll(list);
    }

    /**
     * Returns keywordResult, the same event getSelectedColumnLive returns.
     */
    public SingleLiveEvent<String> getKeywordState() {
        return this.keywordResult;
    }

    public SingleLiveEvent getFoldersLive() {
        return this.folders;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public String getSearchTextValue() {
        return this.searchText.getValue();
    }

    public LiveData<SearchParams> getLoadingState() {
        return this.loadingState;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public String getPrevPage() {
        return this.prevPage;
    }

    public void setPrevPage(String prevPage) {
        this.prevPage = prevPage;
    }

    public String getPrevModule() {
        return this.prevModule;
    }

    public void setPrevModule(String prevModule) {
        this.prevModule = prevModule;
    }

    public String getPrevElement() {
        return this.prevElement;
    }

    public void setPrevElement(String prevElement) {
        this.prevElement = prevElement;
    }

    public boolean isClickSearch() {
        return this.clickSearch;
    }

    public void setClickSearch(boolean clickSearch) {
        this.clickSearch = clickSearch;
    }

    public String getSearchSource() {
        return this.searchSource;
    }

    public void setSearchSource(String searchSource) {
        this.searchSource = searchSource;
    }

    public String getLibraryRange() {
        return this.libraryRange;
    }

    public void setLibraryRange(String libraryRange) {
        this.libraryRange = libraryRange;
        // Also posts the range into cacheQuery, the event setCacheQuery writes.
        this.cacheQuery.setValue(libraryRange);
    }

    public String getTotalCount() {
        return this.totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getClickSource() {
        return this.clickSource;
    }

    public void setClickSource(String clickSource) {
        this.clickSource = clickSource;
    }

    public String getPageName() {
        return this.pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setColumnKey(String columnKey) {
        // Goes into keywordResult through the alias.
        this.selectedColumn.setValue(columnKey);
    }

    public SingleLiveEvent<String> getSelectedColumnLive() {
        return this.selectedColumn;
    }

    public void resetSearchStats() {
        this.totalCount = "0";
    }

    /**
     * Clears only the click source and page name; the previous page, module and element fields
     * stay.
     */
    public void resetClickStats() {
        this.clickSource = "";
        this.pageName = "";
    }

    public static final class SearchRequest {
        public final SearchTarget target;
        public final String sortType;

        public SearchRequest(SearchTarget target) {
            // Without an explicit sort type, the request uses "2".
            this(target, "2");
        }

        public SearchRequest(SearchTarget target, String sortType) {
            this.target = target;
            this.sortType = sortType;
        }
    }

    public static final class SearchQuery {
        public final String personId;
        public final String name;

        public SearchQuery(String personId, String name) {
            this.personId = personId;
            this.name = name;
        }
    }

    public static final class SearchParams {
        public final String id;
        public final String sort;
        public final String page;
        public final SearchTarget target;

        /**
         * The parameter order (id, page, target, sort) differs from the field order.
         */
        public SearchParams(String id, String page, SearchTarget target, String sort) {
            this.id = id;
            this.page = page;
            this.target = target;
            this.sort = sort;
        }
    }

    /**
     * Mutable, unlike the other holders here: keyword and domain can be changed after
     * construction.
     */
    public static final class SearchTarget {
        public String keyword;
        public String domain;

        public SearchTarget(String keyword) {
            this.keyword = keyword;
            // Domain defaults to an empty string, never null.
            this.domain = "";
        }

        public SearchTarget(String keyword, String domain) {
            this(keyword);
            // Replaces the default empty domain with the given one, which may be null.
            this.domain = domain;
        }
    }

    public static final class PaperDetailResult {
        public final String id;
        public final String page;
        public final PaperSearchResult result;

        public PaperDetailResult(String id, String page, PaperSearchResult result) {
            this.id = id;
            this.page = page;
            this.result = result;
        }
    }

    public static final class PaperDetailRequest {
        public final String id;
        public final String contentType;
        public final String page;
        public final String columnType;
        public final SearchTarget target;
        public final String sortType;

        /**
         * Arguments run id, contentType, columnType, page, sortType, target, so columnType comes
         * before page.
         */
        public PaperDetailRequest(String id, String contentType, String columnType, String page, String sortType, SearchTarget target) {
            this.id = id;
            this.contentType = contentType;
            this.columnType = columnType;
            this.page = page;
            this.sortType = sortType;
            this.target = target;
        }
    }

    public static final class PatentDetailRequest {
        public final String id;
        public final String page;
        public final SearchTarget target;

        public PatentDetailRequest(String id, String page, SearchTarget target) {
            this.id = id;
            this.page = page;
            this.target = target;
        }
    }

    public static final class PatentDetailResult {
        public final String id;
        public final String page;
        public final SearchPatentResult result;

        public PatentDetailResult(String id, String page, SearchPatentResult searchPatentResult) {
            this.id = id;
            this.page = page;
            this.result = searchPatentResult;
        }
    }

    public static final class PaperRecordsResult {
        public final String columnKey;
        public final String page;
        public final BaseRecords records;

        public PaperRecordsResult(String columnKey, String page, BaseRecords baseRecords) {
            this.columnKey = columnKey;
            this.page = page;
            this.records = baseRecords;
        }
    }

    public static final class PatentRecordsResult {
        public final String columnKey;
        public final String page;
        public final BaseRecords records;

        public PatentRecordsResult(String columnKey, String page, BaseRecords baseRecords) {
            this.columnKey = columnKey;
            this.page = page;
            this.records = baseRecords;
        }
    }

    public static final class PatentSearchParams {
        public final String id;
        public final String page;
        public final String assignee;
        public final String inventor;
        public final SearchTarget target;
        public final int month;

        /**
         * Arguments run id, page, target, then assignee, inventor and month.
         */
        public PatentSearchParams(String id, String page, SearchTarget target, String assignee, String inventor, int month) {
            this.id = id;
            this.page = page;
            this.target = target;
            this.assignee = assignee;
            this.inventor = inventor;
            this.month = month;
        }
    }

    /**
     * Result of a keyword or paper search request, with the position and user id it was made for.
     */
    public static final class SearchOutcome {
        public final boolean success;
        public final int position;
        public final String message;
        /**
         * searchKeyword and searchPatent(int, String) fill this with the search text.
         */
        public final String userId;

        public SearchOutcome(boolean success, int position, String message, String userId) {
            this.success = success;
            this.position = position;
            this.message = message;
            this.userId = userId;
        }
    }
}
