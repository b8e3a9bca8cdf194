package unnamed;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.base.BaseSimpleResultEntity;
import com.huawei.chaspark.beansecond.SearchPatentResult;
import com.huawei.chaspark.ui.search.bean.PaperSearchResult;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Holds search state and one-shot LiveData events for keyword, paper and patent searches.
 */
public class SearchViewModel extends BaseViewModel {
    public final SingleLiveEvent loadingState = new SingleLiveEvent();
    public final SingleLiveEvent detailResult = new SingleLiveEvent();
    public final SingleLiveEvent patentRecords = new SingleLiveEvent();
    public final SingleLiveEvent paperRecords = new SingleLiveEvent();
    public final SingleLiveEvent<SearchTarget> paperList = new SingleLiveEvent<>();
    public final SingleLiveEvent paperDetail = new SingleLiveEvent();
    public final SingleLiveEvent patentList = new SingleLiveEvent();
    public final SingleLiveEvent patentDetail = new SingleLiveEvent();
    public final SingleLiveEvent patentSearchResult = new SingleLiveEvent();
    /**
     * Starts at false so observers see a defined loading flag before any update.
     */
    public final SingleLiveEvent loadingFlag = new SingleLiveEvent(Boolean.FALSE);
    public final SingleLiveEvent patentDetailLive = new SingleLiveEvent();
    public final SingleLiveEvent paperDetailLive = new SingleLiveEvent();
    public final SingleLiveEvent queryParams = new SingleLiveEvent();
    public final SingleLiveEvent resultEmpty = new SingleLiveEvent();
    /**
     * Starts with an empty list so readers never get null folders.
     */
    public final SingleLiveEvent folders = new SingleLiveEvent(new ArrayList());
    public final SingleLiveEvent pageNumber = new SingleLiveEvent();
    public final SingleLiveEvent searchRequest = new SingleLiveEvent();
    public final SingleLiveEvent searchResult = new SingleLiveEvent();
    public final SingleLiveEvent keywordResult = new SingleLiveEvent();
    public final SingleLiveEvent paperResult = new SingleLiveEvent();
    public final SingleLiveEvent searchText = new SingleLiveEvent();
    public final SingleLiveEvent keywordOutcome = new SingleLiveEvent();
    public final SingleLiveEvent searchTextLive = new SingleLiveEvent();
    public final com.huawei.chaspark.ui.main.home.HomeRepository homeRepository = new com.huawei.chaspark.ui.main.home.HomeRepository();
    public final ColumnService searchApi = (ColumnService) ApiClientFactory.INSTANCE.create(ColumnService.class);
    public boolean hasMore = true;
    public String keyword;
    public String lastQuery;
    public String sortType;
    public String sortOrder;
    public String inputText;
    public String inputCache;
    public int pageSize;
    public List items;
    public SingleLiveEvent cacheQuery;

    /**
     * Default sort type "0" and order "2"; strings start empty rather than null.
     */
    public SearchViewModel() {
        this.keyword = "";
        this.lastQuery = "";
        this.sortType = "0";
        this.sortOrder = "2";
        this.inputText = "";
        this.inputCache = "";
        this.pageSize = 0;
        this.items = new ArrayList();
        this.cacheQuery = new SingleLiveEvent();
    }

    public LiveData getDetailResult() {
        return this.detailResult;
    }

    public LiveData getPatentRecordsLive() {
        return this.patentRecords;
    }

    public LiveData getPaperRecordsLive() {
        return this.paperRecords;
    }

    public LiveData<SearchTarget> getPaperListLive() {
        return this.paperList;
    }

    public LiveData getResultEmptyLive() {
        return this.resultEmpty;
    }

    public LiveData getPaperDetailLive() {
        return this.paperDetail;
    }

    public LiveData getPatentListLive() {
        return this.patentList;
    }

    public LiveData getPatentDetailLive() {
        return this.patentDetail;
    }

    public LiveData getPatentSearchResultLive() {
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

    public LiveData getPageNumberLive() {
        return this.pageNumber;
    }

    public void resetPage() {
        this.pageNumber.setValue(1);
    }

    public void searchByQuery(String keyword, String type) {
        this.queryParams.setValue(new SearchQuery(keyword, type));
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    public void searchKeyword(final int pageNo, final String text) {
        // Network call runs on a new thread and the result is observed on the scheduler from
        // SchedulerProvider.
        this.searchApi.requestKeywordSearch("searchDoc", text).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void handleResult(BaseSimpleResultEntity baseSimpleResultEntity) {
                // A null response and an error both post null, so observers must treat null as
                // failure.
                if (baseSimpleResultEntity == null) {
                    keywordOutcome.setValue(null);
                } else {
                    // Success means the response code is exactly "0"; the page and text are echoed
                    // back so stale replies can be matched.
                    keywordOutcome.setValue(new SearchOutcome("0".equals(baseSimpleResultEntity.getCode()), pageNo, baseSimpleResultEntity.getMessage(), text));
                }
            }

            @Override
            public void accept(Object result) {
                handleResult((BaseSimpleResultEntity) result);
            }
        }, new Consumer() {
            public void handleError(Throwable th) {
                keywordOutcome.setValue(null);
            }

            @Override
            public void accept(Object error) {
                handleError((Throwable) error);
            }
        });
    }

    public void searchPatent(final int pageNo, final String text) {
        // Results go to paperResult, not a patent event, despite the patent request.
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
            public void handleError(Throwable th) {
                paperResult.setValue(null);
            }

            @Override
            public void accept(Object error) {
                handleError((Throwable) error);
            }
        });
    }

    public void loadPatentDetail(String keyword, String type) {
        this.homeRepository.queryPatentDetail(keyword, type, this.patentDetailLive);
    }

    public void loadPaperDetail(String keyword, String type) {
        this.homeRepository.queryPaperDetail(keyword, type, this.paperDetailLive);
    }

    public void clearFilters() {
        this.inputText = "";
        this.inputCache = "";
        this.pageSize = 0;
    }

    public void clearItems() {
        // Signals empty results before clearing, so observers run while items still hold the old
        // list.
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

    /**
     * Returns keywordOutcome, the search result event, not keywordResult.
     */
    public SingleLiveEvent getKeywordResultLive() {
        return this.keywordOutcome;
    }

    public void setLoadingState(SearchParams searchParams) {
        this.loadingState.setValue(searchParams);
    }

    public LiveData getSearchRequestLive() {
        return this.searchRequest;
    }

    public void setDetailResult(PaperDetailResult paperDetailResult) {
        this.detailResult.setValue(paperDetailResult);
    }

    public LiveData getSearchResultLive() {
        return this.searchResult;
    }

    public void setPatentRecords(PatentSearchParams patentSearchParams) {
        this.patentRecords.setValue(patentSearchParams);
    }

    public void setPaperRecords(PatentDetailResult patentDetailResult) {
        this.paperRecords.setValue(patentDetailResult);
    }

    public void setPaperList(SearchTarget target) {
        this.paperList.setValue(target);
    }

    public void setPaperDetail(PaperDetailRequest paperDetailRequest) {
        this.paperDetail.setValue(paperDetailRequest);
    }

    public void setPatentList(PaperRecordsResult paperRecordsResult) {
        this.patentList.setValue(paperRecordsResult);
    }

    public void setPatentDetail(PatentDetailRequest patentDetailRequest) {
        this.patentDetail.setValue(patentDetailRequest);
    }

    public void setPatentSearchResult(PatentRecordsResult patentRecordsResult) {
        this.patentSearchResult.setValue(patentRecordsResult);
    }

    public String getSearchText() {
        // Reads searchTextLive, while getSearchTextValue reads searchText; the two are set
        // separately.
        return (String) this.searchTextLive.getValue();
    }

    public String getLastQuery() {
        return this.lastQuery;
    }

    public SingleLiveEvent getLoadingFlag() {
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

    /**
     * Returns the patent detail event filled by loadPatentDetail.
     */
    public SingleLiveEvent getPatentResultLive() {
        return this.patentDetailLive;
    }

    /**
     * Returns the paper detail event filled by loadPaperDetail.
     */
    public SingleLiveEvent getPaperResult() {
        return this.paperDetailLive;
    }

    /**
     * Copies into the existing list so references from getItems stay valid; a null list throws.
     */
    public void setItems(List list) {
        this.items.clear();
        this.items.addAll(list);
    }

    public SingleLiveEvent getKeywordState() {
        return this.keywordResult;
    }

    public SingleLiveEvent getFoldersLive() {
        return this.folders;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public String getSearchTextValue() {
        return (String) this.searchText.getValue();
    }

    public LiveData getLoadingState() {
        return this.loadingState;
    }

    public static final class SearchRequest {
        public final SearchTarget target;
        public final String type;

        public SearchRequest(SearchTarget target) {
            // Type defaults to "2".
            this(target, "2");
        }

        public SearchRequest(SearchTarget target, String type) {
            this.target = target;
            this.type = type;
        }
    }

    public static final class SearchQuery {
        public final String keyword;
        public final String type;

        public SearchQuery(String keyword, String type) {
            this.keyword = keyword;
            this.type = type;
        }
    }

    public static final class SearchParams {
        public final String keyword;
        public final String order;
        public final String type;
        public final SearchTarget target;

        public SearchParams(String keyword, String type, SearchTarget target, String order) {
            this.keyword = keyword;
            this.type = type;
            this.target = target;
            this.order = order;
        }
    }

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
            this.domain = domain;
        }
    }

    public static final class PaperDetailResult {
        public final String keyword;
        public final String order;
        public final PaperSearchResult result;

        public PaperDetailResult(String keyword, String order, PaperSearchResult result) {
            this.keyword = keyword;
            this.order = order;
            this.result = result;
        }
    }

    public static final class PaperDetailRequest {
        public final String keyword;
        public final String order;
        public final String sortOrder;
        public final String sortType;
        public final SearchTarget target;
        public final String type;

        public PaperDetailRequest(String keyword, String order, String sortType, String sortOrder, String type, SearchTarget target) {
            this.keyword = keyword;
            this.order = order;
            this.sortType = sortType;
            this.sortOrder = sortOrder;
            this.type = type;
            this.target = target;
        }
    }

    public static final class PatentDetailRequest {
        public final String keyword;
        public final String order;
        public final SearchTarget target;

        public PatentDetailRequest(String keyword, String order, SearchTarget target) {
            this.keyword = keyword;
            this.order = order;
            this.target = target;
        }
    }

    public static final class PatentDetailResult {
        public final String keyword;
        public final String order;
        public final SearchPatentResult result;

        public PatentDetailResult(String keyword, String order, SearchPatentResult searchPatentResult) {
            this.keyword = keyword;
            this.order = order;
            this.result = searchPatentResult;
        }
    }

    public static final class PaperRecordsResult {
        public final String keyword;
        public final String order;
        public final BaseRecords records;

        public PaperRecordsResult(String keyword, String order, BaseRecords baseRecords) {
            this.keyword = keyword;
            this.order = order;
            this.records = baseRecords;
        }
    }

    public static final class PatentRecordsResult {
        public final String keyword;
        public final String order;
        public final BaseRecords records;

        public PatentRecordsResult(String keyword, String order, BaseRecords baseRecords) {
            this.keyword = keyword;
            this.order = order;
            this.records = baseRecords;
        }
    }

    public static final class PatentSearchParams {
        public final String keyword;
        public final int page;
        public final String sortOrder;
        public final String sortType;
        public final SearchTarget target;
        public final String type;

        public PatentSearchParams(String keyword, String type, SearchTarget target, String sortType, String sortOrder, int page) {
            this.keyword = keyword;
            this.type = type;
            this.target = target;
            this.sortType = sortType;
            this.sortOrder = sortOrder;
            this.page = page;
        }
    }

    /**
     * Result of a keyword or paper search request, with the page and keyword it was made for.
     */
    public static final class SearchOutcome {
        public final boolean success;
        public final int pageNo;
        public final String message;
        public final String keyword;

        public SearchOutcome(boolean success, int pageNo, String message, String keyword) {
            this.success = success;
            this.pageNo = pageNo;
            this.message = message;
            this.keyword = keyword;
        }
    }
}
