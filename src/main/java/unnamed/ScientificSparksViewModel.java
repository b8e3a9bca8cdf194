/*
 * Loads the data of the scientific-sparks home page through ChasparkApi and publishes each kind on
 * its own LiveData. Every request runs on the io scheduler and returns to the main thread to set
 * its value. Each is kept in disposables, so onCleared stops pending ones. dataOf is the shared
 * success check: an answer counts only when its code is "0". loadFilterOptions and loadYears read
 * columnType at call time, so setColumnType must come first.
 */
package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.AcademicHotspotList;
import com.huawei.chaspark.bean.BaseRecommend;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.beansecond.FieldType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Data of the scientific-sparks home page: the recommended banner, the gather-activity and
 * briefing-minutes pages, and the academic domains offered by the column filters.
 */
public class ScientificSparksViewModel extends ViewModel {
    private static final String TAG = "ScientificSparksViewModel";

    public final ChasparkApi api = ApiClientFactory.INSTANCE.create(ChasparkApi.class);
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Raw list of the RecommendActivityList items collected from every slot of the answer; after a
     * load it is empty, never null.
     */
    public final MutableLiveData<List> bannerLiveData = new MutableLiveData<>();
    public final MutableLiveData<AcademicHotspotList> academicHotspotsLiveData = new MutableLiveData<>();
    public final MutableLiveData<AcademicHotspotList> briefingHotspotsLiveData = new MutableLiveData<>();
    /**
     * After a completed request this holds an empty list rather than null when the answer is
     * rejected.
     */
    public final MutableLiveData<List<FieldType>> fieldTypesLiveData = new MutableLiveData<>();
    /**
     * May hold null when the years answer is rejected.
     */
    public final MutableLiveData<List<String>> yearsLiveData = new MutableLiveData<>();
    /**
     * Empty until setColumnType runs; the filter and year requests send it as given.
     */
    public String columnType = "";

    public LiveData<List> getBannerLiveData() {
        return bannerLiveData;
    }

    public LiveData<AcademicHotspotList> getAcademicHotspotsLiveData() {
        return academicHotspotsLiveData;
    }

    public LiveData<AcademicHotspotList> getBriefingHotspotsLiveData() {
        return briefingHotspotsLiveData;
    }

    public LiveData<List<FieldType>> getFieldTypesLiveData() {
        return fieldTypesLiveData;
    }

    public LiveData<List<String>> getYearsLiveData() {
        return yearsLiveData;
    }

    /** The column whose filter options the next load* call fetches. */
    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    /**
     * Fetches the contents of the given slot of the column (the page's banner) and posts them to
     * the banner LiveData; a failed or empty answer posts an empty list.
     */
    public void reportColumnView(String column, String slot) {
        // Asks for the first page of the slot, with five entries.
        Map<String, String> params = new HashMap<>();
        params.put("slot", slot);
        params.put("current", "1");
        params.put("size", "5");
        disposables.add(api.getRecommendSlot(column, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> bannerLiveData.setValue(toBannerItems(result)),
                throwable -> {
                    Logger.error(TAG, "reportColumnView: " + throwable.getMessage());
                    bannerLiveData.setValue(new ArrayList<>());
                }));
    }

    private static List<RecommendActivityList> toBannerItems(
        BaseResultEntity<List<BaseRecommend<RecommendActivityList>>> result) {
        List<RecommendActivityList> items = new ArrayList<>();
        // A null answer, a code other than "0" or missing data all give an empty list rather than
        // null.
        if (result == null || !"0".equals(result.getCode()) || result.getData() == null) {
            return items;
        }
        for (BaseRecommend<RecommendActivityList> slot : result.getData()) {
            // Slots without contents are skipped, and the contents of the others are joined in
            // answer order.
            if (slot != null && slot.getContents() != null) {
                items.addAll(slot.getContents());
            }
        }
        return items;
    }

    /** Loads one page of the gather-activity column; null is posted on failure. */
    public void loadColumnData(String column, QueryParams params) {
        disposables.add(api.getActivityList(column, params.toMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> academicHotspotsLiveData.setValue(dataOf(result)),
                throwable -> {
                    Logger.error(TAG, "loadColumnData: " + throwable.getMessage());
                    // Observers get null both here and when dataOf rejects the answer, so null
                    // means no data for either reason.
                    academicHotspotsLiveData.setValue(null);
                }));
    }

    /** Loads one page of the briefing-minutes column; null is posted on failure. */
    public void loadBriefingData(String column, QueryParams params) {
        disposables.add(api.getMinutesList(column, params.toMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> briefingHotspotsLiveData.setValue(dataOf(result)),
                throwable -> {
                    Logger.error(TAG, "loadBriefingData: " + throwable.getMessage());
                    briefingHotspotsLiveData.setValue(null);
                }));
    }

    private static <T> T dataOf(BaseResultEntity<T> result) {
        // Returns null for a null answer or for any code other than "0".
        return result != null && "0".equals(result.getCode()) ? result.getData() : null;
    }

    /** Loads the academic domains of the current column for the domain filter group. */
    public void loadFilterOptions() {
        Map<String, String> params = new HashMap<>();
        String lang = LanguageProvider.getCurrentLanguage();
        // The language is added only when it is set; otherwise the request carries no lang
        // parameter.
        if (!TextUtils.isEmpty(lang)) {
            params.put("lang", lang);
        }
        disposables.add(api.getDomainList(columnType, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                List<FieldType> fieldTypes = dataOf(result);
                // A rejected answer posts an empty list. A failed request posts nothing, and the
                // previous list stays.
                fieldTypesLiveData.setValue(fieldTypes == null ? new ArrayList<>() : fieldTypes);
            }, throwable -> Logger.error(TAG, "loadFilterOptions: " + throwable.getMessage())));
    }

    /**
     * Loads the options of the briefing filter: its domains, and the years the column has content
     * in.
     */
    public void loadDateOptions() {
        // The two requests run independently, and their results may arrive in either order.
        loadFilterOptions();
        loadYears();
    }

    /** The sign-type group is a fixed list; only the years of the current column are fetched. */
    public void loadSignTypeOptions() {
        loadYears();
    }

    private void loadYears() {
        // columnType is passed as both arguments. A rejected answer posts null, while a failed
        // request posts nothing.
        disposables.add(api.getYears(columnType, columnType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> yearsLiveData.setValue(dataOf(result)),
                throwable -> Logger.error(TAG, "loadYears: " + throwable.getMessage())));
    }

    @Override
    protected void onCleared() {
        // Drops pending subscriptions so that no value is set after the model is cleared.
        disposables.clear();
    }
}
