/*
 * Backs the coffee-talk page with one observable holder per list: the activity and video lists,
 * each tab's domain, region and series filter options, and the banner. The screen calls a load
 * method, the request runs, and its result is pushed into the matching ResultLiveData. The screen
 * watches that holder through the LiveData getters. Filter requests started here are kept in
 * disposables and dropped in onCleared. The list and banner loads go through PageRepository, with
 * the target holder passed in.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.AcademicHotspotList;
import com.huawei.chaspark.bean.BaseRecommend;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.beansecond.RegionList;
import com.huawei.chaspark.beansecond.SeriesList;
import com.huawei.chaspark.ui.main.home.PageRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Coffee-talk page: the activity tab ("talkActivity") and the video tab ("talkVideo") with their
 * lists and the domain, region and series options of their filters, and the page banner.
 */
public class CoffeeTalkViewModel extends BaseViewModel {
    /**
     * Column key sent with every activity-tab request so the server answers for that tab;
     * VIDEO_COLUMN plays the same part for the video tab.
     */
    public static final String ACTIVITY_COLUMN = "talkActivity";
    public static final String VIDEO_COLUMN = "talkVideo";

    /**
     * Shared by all loads; the region and series loaders also call its api directly.
     */
    public final PageRepository repository = new PageRepository();
    /**
     * Holds the filter subscriptions so onCleared can cancel them together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Each holder is public and writable; the getters below hand it out typed as LiveData, so
     * observers only read.
     */
    public final ResultLiveData<AcademicHotspotList> activityList = new ResultLiveData<>();
    public final ResultLiveData<AcademicHotspotList> videoList = new ResultLiveData<>();
    public final ResultLiveData<List<FieldType>> activityFieldList = new ResultLiveData<>();
    public final ResultLiveData<RegionList> activityRegionList = new ResultLiveData<>();
    public final ResultLiveData<SeriesList> activitySeriesList = new ResultLiveData<>();
    public final ResultLiveData<List<FieldType>> videoFieldList = new ResultLiveData<>();
    public final ResultLiveData<RegionList> videoRegionList = new ResultLiveData<>();
    public final ResultLiveData<SeriesList> videoSeriesList = new ResultLiveData<>();
    public final ResultLiveData<List<BaseRecommend>> bannerList = new ResultLiveData<>();

    public LiveData<AcademicHotspotList> getActivityList() {
        return activityList;
    }

    public LiveData<AcademicHotspotList> getVideoList() {
        return videoList;
    }

    public LiveData<List<FieldType>> getActivityFieldList() {
        return activityFieldList;
    }

    public LiveData<RegionList> getActivityRegionList() {
        return activityRegionList;
    }

    public LiveData<SeriesList> getActivitySeriesList() {
        return activitySeriesList;
    }

    public LiveData<List<FieldType>> getVideoFieldList() {
        return videoFieldList;
    }

    public LiveData<RegionList> getVideoRegionList() {
        return videoRegionList;
    }

    public LiveData<SeriesList> getVideoSeriesList() {
        return videoSeriesList;
    }

    public LiveData<List<BaseRecommend>> getBannerList() {
        return bannerList;
    }

    /**
     * The params object decides which page and filters are asked for; the result lands in
     * activityList.
     */
    public void loadActivityList(QueryParams params) {
        repository.loadTalkActivity(ACTIVITY_COLUMN, params, activityList);
    }

    /**
     * The video tab's list is requested through loadActivityReview with the video column key and
     * delivered into videoList.
     */
    public void loadVideoList(QueryParams params) {
        repository.loadActivityReview(VIDEO_COLUMN, params, videoList);
    }

    /**
     * The activity and video filters share one loader each, differing only in column key and
     * target holder.
     */
    public void loadActivityFieldList() {
        loadFieldList(ACTIVITY_COLUMN, activityFieldList);
    }

    public void loadVideoFieldList() {
        loadFieldList(VIDEO_COLUMN, videoFieldList);
    }

    public void loadActivityRegionList() {
        loadRegionList(ACTIVITY_COLUMN, activityRegionList);
    }

    public void loadVideoRegionList() {
        loadRegionList(VIDEO_COLUMN, videoRegionList);
    }

    public void loadActivitySeriesList() {
        loadSeriesList(ACTIVITY_COLUMN, activitySeriesList);
    }

    public void loadVideoSeriesList() {
        loadSeriesList(VIDEO_COLUMN, videoSeriesList);
    }

    /**
     * Banner slots of the page; a failed request leaves the last banners shown.
     */
    public void loadBanner(String column, String slot) {
        // On failure this only logs the throwable's text; bannerList receives nothing.
        repository.loadRecommendList(column, slot, true, bannerList,
                throwable -> Logger.error("CoffeeTalkViewModel", "loadBanner(), throw exception: " + throwable));
    }

    /**
     * A failed request or an error code delivers an empty list, so the filter still gets its
     * "all" options.
     */
    @SuppressWarnings("unchecked")
    private void loadFieldList(String column, ResultLiveData<List<FieldType>> target) {
        // Sends an empty parameter map; the repository returns the subscription, which is kept so
        // onCleared can cancel it.
        disposables.add(repository.requestWithLang(column, new HashMap<>(),
                result -> {
                    // Unchecked cast: the repository hands back an untyped result, which is taken
                    // to wrap a list of FieldType.
                    BaseResultEntity<List<FieldType>> entity = (BaseResultEntity<List<FieldType>>) result;
                    // Code "0" marks success; any other code, a null entity or null data all
                    // become null here. Example: code "0" with data [] keeps the empty list.
                    List<FieldType> data = entity == null || !"0".equals(entity.getCode()) ? null : entity.getData();
                    // Null becomes a new empty list, so observers of the field lists never receive
                    // null.
                    target.onResult(data == null ? new ArrayList<>() : data);
                },
                throwable -> target.onResult(new ArrayList<>())));
    }

    private void loadRegionList(String column, ResultLiveData<RegionList> target) {
        // The "1" argument is passed as given. Work runs on the io scheduler and the result is
        // delivered on the main thread, where the holders are updated.
        disposables.add(repository.api.getRegionList(column, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> target.onResult("0".equals(result.getCode()) ? result.getData() : null),
                        throwable -> target.onResult(null)));
    }

    private void loadSeriesList(String column, ResultLiveData<SeriesList> target) {
        // Same flow as loadRegionList, with the "series" argument.
        disposables.add(repository.api.getSeriesList(column, "series")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> target.onResult("0".equals(result.getCode()) ? result.getData() : null),
                        throwable -> target.onResult(null)));
    }

    @Override
    protected void onCleared() {
        // clear disposes the pending filter requests, so none delivers into the holders of a
        // cleared view model; unlike dispose, clear leaves the container usable.
        disposables.clear();
    }
}
