/*
 * Holds the state of the meeting column screen and fetches it through ChasparkApi, MeetingApi and
 * PageRepository, delivering each result to LiveData on the main thread. The sub-column entry and
 * popular meetings load on request; the filter option lists load once per view model. Each list
 * category has a CategoryList in lists, created on first access. loadPage builds a category's
 * request and onPage merges its result into that state. Every subscription is also kept in
 * disposables, which onCleared disposes.
 */
package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.beansecond.RegionList;
import com.huawei.chaspark.beansecond.SeriesList;
import com.huawei.chaspark.beansecond.SubColumnEntryData;
import com.huawei.chaspark.beansecond.SubColumnMainEntryData;
import com.huawei.chaspark.ui.common.LoadingState;
import com.huawei.chaspark.ui.main.home.PageRepository;
import com.huawei.chaspark.ui.main.home.meeting.bean.EventRemoteData;
import com.huawei.chaspark.ui.main.home.meeting.bean.EventVideoRemoteData;
import com.huawei.chaspark.ui.main.home.meeting.bean.MeetingBriefData;
import com.huawei.chaspark.ui.main.home.meeting.bean.MeetingEventData;
import com.huawei.chaspark.ui.main.home.meeting.bean.MeetingVideoData;
import com.huawei.chaspark.util.ListQueryParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The academic meeting column ("stw"): its sub-column tabs, popular meetings, filter options, and
 * the paged lists of its categories (stwForumActivity, stwForumVideo), each with its own filter.
 */
public class MeetingViewModel extends ViewModel {
    public static final String COLUMN_TYPE = "stw";
    public static final String FORUM_ACTIVITY = "stwForumActivity";
    public static final String FORUM_VIDEO = "stwForumVideo";
    /**
     * Size sent with every list request; a page with fewer rows than this ends the list.
     */
    public static final int PAGE_SIZE = 20;

    public final ChasparkApi api = ApiClientFactory.INSTANCE.create(ChasparkApi.class);
    public final MeetingApi meetingApi = ApiClientFactory.INSTANCE.create(MeetingApi.class);
    public final PageRepository pageRepository = new PageRepository();
    /**
     * Collects every request of this view model so onCleared can dispose them all.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Holds LoadingState values: REFRESHING while sub-columns load, REFRESH_STOP once they finish,
     * whether they succeed or fail.
     */
    public final MutableLiveData<Integer> headerLoadingState = new MutableLiveData<>();
    public final MutableLiveData<String> columnTitle = new MutableLiveData<>();
    public final MutableLiveData<LoadingStatus> loadingStatus = new MutableLiveData<>();
    public final MutableLiveData<SubColumnEntryData> subColumnEntry = new MutableLiveData<>();
    /**
     * Whether the last sub-column request succeeded, so the content can be shown.
     */
    public final MutableLiveData<Boolean> contentVisibility = new MutableLiveData<>();
    public final MutableLiveData<List<MeetingBriefData>> popularMeetings = new MutableLiveData<>();
    public MutableLiveData<List<FieldType>> domainList;
    public ResultLiveData<SeriesList> seriesList;
    public ResultLiveData<RegionList> regionList;

    public final Map<String, CategoryList> lists = new HashMap<>();

    /**
     * One category's list: its query, the rows loaded so far and whether a further page exists.
     */
    public static final class CategoryList {
        /**
         * The category's filter and current page; applyFilter replaces it, and onPage advances its
         * current page.
         */
        public ListQueryParam queryParam = new ListQueryParam();
        public final MutableLiveData<List> rows = new MutableLiveData<>();
        /**
         * True after a page arrived, false after a failed request.
         */
        public final MutableLiveData<Boolean> pageLoaded = new MutableLiveData<>();
        /**
         * Starts true so the first page can be requested; after that onPage sets it from the size
         * of the last page.
         */
        public boolean hasMore = true;
        /**
         * The category's own pending requests; they are cleared whenever page 1 is requested.
         */
        public final CompositeDisposable requests = new CompositeDisposable();
    }

    /**
     * Creates and stores an empty list on first use, so the getters below never return null and
     * all callers of one category share one instance.
     */
    public CategoryList listOf(String category) {
        CategoryList list = lists.get(category);
        if (list == null) {
            list = new CategoryList();
            lists.put(category, list);
        }
        return list;
    }

    public LiveData<Integer> getHeaderLoadingState() {
        return headerLoadingState;
    }

    public LiveData<String> getColumnTitle() {
        return columnTitle;
    }

    public LiveData<LoadingStatus> getLoadingStatus() {
        return loadingStatus;
    }

    public LiveData<SubColumnEntryData> getSubColumnEntry() {
        return subColumnEntry;
    }

    public LiveData<Boolean> getContentVisibility() {
        return contentVisibility;
    }

    public LiveData<List> getListRows(String category) {
        return listOf(category).rows;
    }

    public LiveData<Boolean> getPageLoaded(String category) {
        return listOf(category).pageLoaded;
    }

    public boolean hasMore(String category) {
        return listOf(category).hasMore;
    }

    /**
     * Shows the title and loading states at once, then requests the entry off the main thread;
     * success and failure both end the header refresh.
     */
    public void loadSubColumns(String columnType, String entryType) {
        columnTitle.setValue(columnType);
        loadingStatus.setValue(new LoadingStatus.Loading());
        headerLoadingState.setValue(LoadingState.REFRESHING.value);
        disposables.add(api.getSubColumnMainEntry(columnType, entryType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSubColumns, throwable -> onSubColumnsFailed()));
    }

    private void onSubColumns(BaseResultEntity<SubColumnMainEntryData> entity) {
        SubColumnMainEntryData data = entity == null ? null : entity.getData();
        SubColumnEntryData entry = data == null ? null : data.getSubColumnEntryData();
        // A null envelope, a code other than "0" or a missing entry all count as failure, so
        // subColumnEntry only ever receives a non-null entry.
        if (entity == null || !"0".equals(entity.getCode()) || entry == null) {
            onSubColumnsFailed();
            return;
        }
        subColumnEntry.setValue(entry);
        loadingStatus.setValue(new LoadingStatus.Success());
        headerLoadingState.setValue(LoadingState.REFRESH_STOP.value);
        contentVisibility.setValue(true);
    }

    private void onSubColumnsFailed() {
        // Failure sets the Loaded status rather than Success and hides the content.
        loadingStatus.setValue(new LoadingStatus.Loaded());
        headerLoadingState.setValue(LoadingState.REFRESH_STOP.value);
        contentVisibility.setValue(false);
    }

    /**
     * Requests the popular meetings again; a failure gives an empty list.
     */
    public LiveData<List<MeetingBriefData>> fetchPopularMeetings() {
        // Each call starts a new request but returns the same LiveData, so observers see every
        // refresh; a null envelope, a non-"0" code or null data give an empty list.
        disposables.add(meetingApi.getPopularMeetings(COLUMN_TYPE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    List<MeetingBriefData> list =
                            entity != null && "0".equals(entity.getCode()) ? entity.getData() : null;
                    popularMeetings.setValue(list == null ? new ArrayList<>() : list);
                }, throwable -> popularMeetings.setValue(new ArrayList<>())));
        return popularMeetings;
    }

    /**
     * The domain options of the filter in the current language, requested once.
     */
    public LiveData<List<FieldType>> getDomainList() {
        // Built on the first call only, so later calls share one request. A failed or non-"0"
        // response leaves the LiveData without a value, and the request is not repeated.
        if (domainList == null) {
            domainList = new MutableLiveData<>();
            Map<String, String> params = new HashMap<>();
            String lang = LanguageProvider.getCurrentLanguage();
            // The lang parameter is omitted when no current language is known.
            if (!TextUtils.isEmpty(lang)) {
                params.put("lang", lang);
            }
            disposables.add(api.getDomainList(COLUMN_TYPE, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        if (entity != null && "0".equals(entity.getCode()) && entity.getData() != null) {
                            domainList.setValue(entity.getData());
                        }
                    }, throwable -> Logger.error("MeetingViewModel", "getDomainList: " + throwable)));
        }
        return domainList;
    }

    public LiveData<SeriesList> getSeriesList() {
        // Created and loaded once through PageRepository, like the region list below.
        if (seriesList == null) {
            seriesList = new ResultLiveData<>();
            pageRepository.loadSeriesList(seriesList);
        }
        return seriesList;
    }

    public LiveData<RegionList> getRegionList() {
        if (regionList == null) {
            regionList = new ResultLiveData<>();
            pageRepository.loadRegionList(regionList);
        }
        return regionList;
    }

    /**
     * Loads the first page of the category again with its current filter.
     */
    public void reloadList(String category) {
        if (category == null) {
            return;
        }
        loadPage(category, 1);
    }

    /**
     * Replaces the filter of the category and loads its first page.
     */
    public void applyFilter(String category, ListQueryParam param) {
        if (category == null) {
            return;
        }
        // A null filter resets the category to a fresh ListQueryParam; the old filter is not kept.
        listOf(category).queryParam = param == null ? new ListQueryParam() : param;
        loadPage(category, 1);
    }

    public void loadNextPage(String category) {
        // Asks for the page after the last one that arrived: after pages 1 and 2 the current page
        // is 2, so this requests 3.
        loadPage(category, listOf(category).queryParam.getCurrent() + 1);
    }

    @SuppressWarnings("unchecked")
    public void loadPage(String category, int page) {
        CategoryList list = listOf(category);
        // Works on a copy so the stored query changes only when onPage accepts a page; after a
        // failure a retry asks for the same page again.
        ListQueryParam param = new ListQueryParam();
        param.copyFrom(list.queryParam);
        param.setCurrent(page);
        param.setSize(PAGE_SIZE);
        Map<String, String> query = param.toQueryMap();
        Observable<List> request;
        // Only the video category uses the video list call; every other category, including forum
        // activity, goes to the activity list.
        if (FORUM_VIDEO.equals(category)) {
            // The mapping runs on the io scheduler. recordsOf throws for a bad envelope, and the
            // error reaches the error handler below.
            request = meetingApi.getForumVideos(category, query).map(entity -> {
                List rows = new ArrayList();
                for (Object data : recordsOf(entity)) {
                    rows.add(new MeetingVideoData((EventVideoRemoteData) data));
                }
                return rows;
            });
        } else {
            request = meetingApi.getForumActivities(category, query).map(entity -> {
                List rows = new ArrayList();
                for (Object data : recordsOf(entity)) {
                    rows.add(new MeetingEventData((EventRemoteData) data));
                }
                return rows;
            });
        }
        // A new first page cancels the category's older requests, so a page for an old filter or a
        // pending next page cannot land after the reload and mix into the new rows.
        if (page == 1) {
            list.requests.clear();
        }
        Disposable disposable = request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rows -> onPage(list, page, rows), throwable -> {
                    Logger.error("MeetingViewModel", "loadPage " + category + ": " + throwable);
                    // On failure only pageLoaded changes; rows, current page and hasMore keep
                    // their values.
                    list.pageLoaded.setValue(false);
                });
        // The request goes into both containers: the category's, so a reload can cancel it, and
        // the view model's, so onCleared can.
        list.requests.add(disposable);
        disposables.add(disposable);
    }

    /**
     * Turns a null envelope, a non-"0" code or missing records into an exception, so a bad
     * response takes the same path as a network error.
     */
    private static List recordsOf(BaseResultEntity<? extends BaseRecords> entity) {
        if (entity == null || !"0".equals(entity.getCode()) || entity.getData() == null
                || entity.getData().getRecords() == null) {
            throw new IllegalStateException("no records");
        }
        return entity.getData().getRecords();
    }

    @SuppressWarnings("unchecked")
    private void onPage(CategoryList list, int page, List rows) {
        List all = new ArrayList();
        if (page > 1 && list.rows.getValue() != null) {
            all.addAll(list.rows.getValue());
        }
        all.addAll(rows);
        list.queryParam.setCurrent(page);
        // A last page of exactly 20 rows leaves hasMore true, so one more request follows and
        // returns an empty page, which then sets it false.
        list.hasMore = rows.size() >= PAGE_SIZE;
        // Rows are set before pageLoaded so the load-more observer sees the updated hasMore.
        list.rows.setValue(all);
        list.pageLoaded.setValue(true);
    }

    @Override
    public void onCleared() {
        // Disposing every pending request means no result is delivered to LiveData after the view
        // model is cleared.
        disposables.clear();
        super.onCleared();
    }
}
