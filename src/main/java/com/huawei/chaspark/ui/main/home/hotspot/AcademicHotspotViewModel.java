/*
 * Every request runs on the io scheduler, is observed on the main thread, and adds its Disposable
 * to disposables, so onCleared can drop any that are still pending. An answer counts only when its
 * code is "0". loadSubColumns moves three fields together: loadingStatus goes from Loading to
 * Success or Loaded, requestState becomes true or false, and subColumnData is written only on
 * success. The load methods return the same MutableLiveData that they fill. The request methods
 * for the legacy screen fill fields that callers read through the getters. loadingState is written
 * only through setCount.
 */
package com.huawei.chaspark.ui.main.home.hotspot;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.AcademicHotspot;
import com.huawei.chaspark.bean.AcademicHotspotList;
import com.huawei.chaspark.bean.BaseRecommend;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.beansecond.SubColumnEntryData;
import com.huawei.chaspark.beansecond.SubColumnMainEntryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import unnamed.ApiClientFactory;
import unnamed.ChasparkApi;
import unnamed.LoadingStatus;
import unnamed.QueryParams;

/**
 * The academic-hotspot page: its sub-columns, today's featured hotspots, the domain options of the
 * filter, and the list state that the sub-column pages report into it.
 */
public class AcademicHotspotViewModel extends ViewModel {
    public static final String COLUMN_TYPE = "hotspots";

    public static final String FEATURED_SLOT = "hotspotsFeatured";

    public final ChasparkApi api = (ChasparkApi) ApiClientFactory.INSTANCE.create(ChasparkApi.class);

    public final CompositeDisposable disposables = new CompositeDisposable();

    public final MutableLiveData<String> columnTypeData = new MutableLiveData<>();

    public final MutableLiveData<LoadingStatus> loadingStatus = new MutableLiveData<>();

    public final MutableLiveData<SubColumnEntryData> subColumnData = new MutableLiveData<>();

    /**
     * Whether the last sub-column request succeeded.
     */
    public final MutableLiveData<Boolean> requestState = new MutableLiveData<>();

    public final MutableLiveData<List<RecommendActivityList>> featured = new MutableLiveData<>();

    public final MutableLiveData<List<FieldType>> hotspotDomains = new MutableLiveData<>();

    /**
     * The list state of the shown sub-column page (a LoadingState-packed int).
     */
    public final MutableLiveData<Integer> loadingState = new MutableLiveData<>();

    public void loadSubColumns(String columnType, String entryType) {
        // The column type is published before the request starts, so observers know which column
        // is loading even if the request then fails.
        columnTypeData.setValue(columnType);
        loadingStatus.setValue(new LoadingStatus.Loading());
        disposables.add(api.getSubColumnMainEntry(columnType, entryType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSubColumns, throwable -> onSubColumnsFailed()));
    }

    /**
     * A null entity, null data, a code other than "0" or a missing entry all take the failure
     * path, so subColumnData keeps its previous value. For example, code "1" with full data still
     * ends as Loaded with requestState false.
     */
    private void onSubColumns(BaseResultEntity<SubColumnMainEntryData> entity) {
        SubColumnMainEntryData data = entity == null ? null : entity.getData();
        SubColumnEntryData entry = data == null ? null : data.getSubColumnEntryData();
        if (entity == null || !"0".equals(entity.getCode()) || entry == null) {
            onSubColumnsFailed();
            return;
        }
        subColumnData.setValue(entry);
        loadingStatus.setValue(new LoadingStatus.Success());
        requestState.setValue(true);
    }

    private void onSubColumnsFailed() {
        // On failure the status becomes Loaded rather than Success, and that is how observers tell
        // that loading ended without data.
        loadingStatus.setValue(new LoadingStatus.Loaded());
        requestState.setValue(false);
    }

    /**
     * Requests today's featured hotspots again; the returned data gets every result.
     */
    public LiveData<List<RecommendActivityList>> loadFeatured() {
        Map<String, String> params = new HashMap<>();
        params.put("slot", FEATURED_SLOT);
        // Each call subscribes again and writes into the same featured field. On an error,
        // observers get an empty list rather than null, so an empty list can mean either that
        // nothing is featured or that the request failed.
        disposables.add(api.getRecommendSlot(COLUMN_TYPE, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> featured.setValue(flatten(entity)),
                        throwable -> featured.setValue(new ArrayList<>())));
        return featured;
    }

    /**
     * Joins the contents of every slot in server order, skipping null slots and null contents. For
     * example, slots holding [A, B] and [C] give [A, B, C]. A code other than "0" or null data
     * gives an empty list.
     */
    private static List<RecommendActivityList> flatten(
            BaseResultEntity<List<BaseRecommend<RecommendActivityList>>> entity) {
        List<RecommendActivityList> items = new ArrayList<>();
        if (entity == null || !"0".equals(entity.getCode()) || entity.getData() == null) {
            return items;
        }
        for (BaseRecommend<RecommendActivityList> slot : entity.getData()) {
            if (slot != null && slot.getContents() != null) {
                items.addAll(slot.getContents());
            }
        }
        return items;
    }

    /**
     * Requests the domain options of the hotspot filter.
     */
    public LiveData<List<FieldType>> loadHotspots() {
        // Only an answer with code "0" and non-null data is published. A failed or rejected answer
        // leaves hotspotDomains as it was, which may mean no value at all.
        disposables.add(api.getDomainList(COLUMN_TYPE, new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (entity != null && "0".equals(entity.getCode()) && entity.getData() != null) {
                        hotspotDomains.setValue(entity.getData());
                    }
                }, throwable -> { }));
        return hotspotDomains;
    }

    /**
     * The banner slots, the hot list and the hotspot pages of the legacy hotspot screen
     * (AcademicHotspotFragment).
     */
    public final MutableLiveData<List<BaseRecommend<RecommendActivityList>>> bannerList = new MutableLiveData<>();

    public final MutableLiveData<List<AcademicHotspot>> hotList = new MutableLiveData<>();

    public final MutableLiveData<AcademicHotspotList> hotspotList = new MutableLiveData<>();

    public void requestBanner(String columnType, String slot) {
        Map<String, String> params = new HashMap<>();
        params.put("slot", slot);
        disposables.add(api.getRecommendSlot(columnType, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // With code "0", even null data is published to bannerList. Errors and other
                    // codes leave the previous banners in place.
                    if (entity != null && "0".equals(entity.getCode())) {
                        bannerList.setValue(entity.getData());
                    }
                }, throwable -> { }));
    }

    public void requestHotList() {
        // COLUMN_TYPE is passed for both arguments. Both a rejected answer and an error publish
        // null, so hotList observers must handle null.
        disposables.add(api.getAcademicHotspot(COLUMN_TYPE, COLUMN_TYPE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> hotList.setValue(entity != null && "0".equals(entity.getCode())
                        ? entity.getData() : null), throwable -> hotList.setValue(null)));
    }

    public void requestHotspotList(String columnType, QueryParams param) {
        // The query map is a copy of param.params, so the request does not hold the caller's live
        // map. Failure publishes null to hotspotList.
        disposables.add(api.getAcademicHotspotList(columnType, new HashMap<>(param.params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> hotspotList.setValue(entity != null && "0".equals(entity.getCode())
                        ? entity.getData() : null), throwable -> hotspotList.setValue(null)));
    }

    /**
     * The caller's raw consumers receive the whole entity and the throwable as they arrive. No
     * code check is made and nothing is written to hotspotDomains, unlike in loadHotspots.
     */
    public void requestFieldTypeListData(Consumer onResult, Consumer onError) {
        disposables.add(api.getDomainList(COLUMN_TYPE, new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, onError));
    }

    public LiveData<List<BaseRecommend<RecommendActivityList>>> getBannerList() {
        return bannerList;
    }

    public LiveData<List<AcademicHotspot>> getHotList() {
        return hotList;
    }

    public LiveData<AcademicHotspotList> getHotspotList() {
        return hotspotList;
    }

    /**
     * The packed state is stored exactly as given, with no check.
     */
    public void setCount(int state) {
        loadingState.setValue(state);
    }

    public LiveData<Integer> getLoadingState() {
        return loadingState;
    }

    public LiveData<String> getColumnTypeData() {
        return columnTypeData;
    }

    public LiveData<LoadingStatus> getLoadingStatus() {
        return loadingStatus;
    }

    public LiveData<SubColumnEntryData> getSubColumnData() {
        return subColumnData;
    }

    public LiveData<Boolean> getRequestState() {
        return requestState;
    }

    @Override
    public void onCleared() {
        // clear disposes every pending request, so no callback writes to this model's LiveData
        // after it is cleared. The CompositeDisposable itself stays usable.
        disposables.clear();
        super.onCleared();
    }
}
