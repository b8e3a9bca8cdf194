/*
 * Holds one live result per request of the summit page and hands each load to PageRepository,
 * which writes into the ResultLiveData passed to it. Activity and video data have separate
 * holders, so loading one tab never touches the other's observers. Domain lists are the only
 * requests subscribed in this class. Their disposables are collected here and cleared in
 * onCleared. The getters expose each holder as read-only LiveData.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.AcademicHotspotList;
import com.huawei.chaspark.bean.BaseRecommend;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.beansecond.SummitList;
import com.huawei.chaspark.ui.main.home.PageRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Summit page ("stw"): the activity list ("stwForumActivity") and the video list
 * ("stwForumVideo"), the domain, year and summit options of their filters, and the page banner.
 */
public class StwViewModel extends BaseViewModel {
    public static final String ACTIVITY_COLUMN = "stwForumActivity";
    public static final String VIDEO_COLUMN = "stwForumVideo";

    public final PageRepository repository = new PageRepository();
    /**
     * Collects the subscriptions made in loadDomains so they can be disposed together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Each holder is written through onResult, either by the repository or by loadDomains, and
     * read through its getter below.
     */
    public final ResultLiveData<AcademicHotspotList> activityList = new ResultLiveData<>();
    public final ResultLiveData<AcademicHotspotList> videoList = new ResultLiveData<>();
    public final ResultLiveData<List<FieldType>> activityDomainList = new ResultLiveData<>();
    public final ResultLiveData<List<String>> activityYearList = new ResultLiveData<>();
    public final ResultLiveData<SummitList> activitySummitList = new ResultLiveData<>();
    public final ResultLiveData<List<FieldType>> videoDomainList = new ResultLiveData<>();
    public final ResultLiveData<List<String>> videoYearList = new ResultLiveData<>();
    public final ResultLiveData<SummitList> videoSummitList = new ResultLiveData<>();
    public final ResultLiveData<List<BaseRecommend>> bannerData = new ResultLiveData<>();

    public LiveData<AcademicHotspotList> getActivityList() {
        return activityList;
    }

    public LiveData<AcademicHotspotList> getVideoList() {
        return videoList;
    }

    public LiveData<List<FieldType>> getActivityDomainList() {
        return activityDomainList;
    }

    public LiveData<List<String>> getActivityYearList() {
        return activityYearList;
    }

    public LiveData<SummitList> getActivitySummitList() {
        return activitySummitList;
    }

    public LiveData<List<FieldType>> getVideoDomainList() {
        return videoDomainList;
    }

    public LiveData<List<String>> getVideoYearList() {
        return videoYearList;
    }

    public LiveData<SummitList> getVideoSummitList() {
        return videoSummitList;
    }

    public LiveData<List<BaseRecommend>> getBannerData() {
        return bannerData;
    }

    /**
     * The page data outside the lists: the banner of the given slot, in the given column.
     */
    public void loadPageData(String column, String slot) {
        // The slot and the true flag go straight to the repository; a failure is only logged here,
        // with the throwable's text.
        repository.loadRecommendList(column, slot, true, bannerData,
                throwable -> Logger.error("StwViewModel", "loadPageData(), throw exception: " + throwable));
    }

    /**
     * The column comes from the caller, unlike the year and summit loads, which always use the
     * fixed column constants.
     */
    public void loadActivityList(String column, QueryParams params) {
        repository.loadTalkActivity(column, params, activityList);
    }

    /**
     * Video rows come from loadActivityReview and are written into videoList.
     */
    public void loadVideoList(String column, QueryParams params) {
        repository.loadActivityReview(column, params, videoList);
    }

    /**
     * Whatever column is passed, the result always goes to activityDomainList; loadVideoDomains is
     * the video counterpart with a fixed column.
     */
    public void loadDomainList(String column) {
        loadDomains(column, activityDomainList);
    }

    public void loadVideoDomains() {
        loadDomains(VIDEO_COLUMN, videoDomainList);
    }

    public void loadActivityYears() {
        // The same column string is passed as both arguments.
        repository.loadYearList(ACTIVITY_COLUMN, ACTIVITY_COLUMN, activityYearList);
    }

    public void loadVideoYears() {
        repository.loadYearList(VIDEO_COLUMN, VIDEO_COLUMN, videoYearList);
    }

    public void loadActivitySummits() {
        repository.loadSummitList(ACTIVITY_COLUMN, activitySummitList);
    }

    public void loadVideoSummits() {
        repository.loadSummitList(VIDEO_COLUMN, videoSummitList);
    }

    /**
     * A failed request or an error code delivers an empty list, so the filter still gets its
     * "all" options.
     */
    @SuppressWarnings("unchecked")
    private void loadDomains(String column, ResultLiveData<List<FieldType>> target) {
        // requestWithLang gets an empty parameter map. The returned disposable is added to
        // disposables so that onCleared can stop it.
        disposables.add(repository.requestWithLang(column, new HashMap<>(),
                result -> {
                    // Unchecked cast: the result is taken to be a BaseResultEntity holding a
                    // FieldType list.
                    BaseResultEntity<List<FieldType>> entity = (BaseResultEntity<List<FieldType>>) result;
                    // Only code "0" counts as success. Any other code, a null entity or null data
                    // all become null here.
                    List<FieldType> data = entity == null || !"0".equals(entity.getCode()) ? null : entity.getData();
                    // Null becomes a new empty list, so observers always receive a non-null list.
                    target.onResult(data == null ? new ArrayList<>() : data);
                },
                throwable -> target.onResult(new ArrayList<>())));
    }

    @Override
    protected void onCleared() {
        // clear disposes the current subscriptions but leaves the container usable.
        disposables.clear();
    }
}
