/*
 * Loads the puzzle column's filter options and publishes them as LiveData: loadBanners fetches the
 * domain list and loadActivities fetches the puzzle filter list. Each request runs on the IO
 * scheduler and delivers its result on the main thread, where setValue is allowed. Screens observe
 * getBanners and getActivities and call the load methods. Every call issues a new request and
 * overwrites the published value.
 */
package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.beansecond.PuzzleFilterList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The filter options of the puzzle library: the academic domains ("banners") and the puzzle
 * filter list ("activities") of the "puzzle" column.
 */
public class BannerRepository {
    private static final String COLUMN_TYPE = "puzzle";

    public final ChasparkApi api = ApiClientFactory.INSTANCE.create(ChasparkApi.class);

    public final MutableLiveData<List<FieldType>> banners = new MutableLiveData<>();

    public final MutableLiveData<PuzzleFilterList> activities = new MutableLiveData<>();

    /**
     * Unwraps a response: only code "0" counts as success. A null result or any other code gives
     * null, which the callers treat as no data.
     */
    private static <T> T dataOf(BaseResultEntity<T> result) {
        return result != null && "0".equals(result.getCode()) ? result.getData() : null;
    }

    /**
     * Requests the domains in the current language; a failed request gives an empty list.
     */
    public void loadBanners() {
        Map<String, String> params = new HashMap<>();
        String lang = LanguageProvider.getCurrentLanguage();
        // The lang parameter is sent only when a language is known; otherwise the request goes out
        // with an empty query map.
        if (!TextUtils.isEmpty(lang)) {
            params.put("lang", lang);
        }
        api.getDomainList(COLUMN_TYPE, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    List<FieldType> domains = dataOf(result);
                    // Observers always receive a non-null list, so an error code shows up as no
                    // domains rather than as null.
                    banners.setValue(domains == null ? new ArrayList<>() : domains);
                }, throwable -> {
                    Logger.error("BannerRepository", "loadBanners: " + throwable.getMessage());
                    // A failed request also publishes an empty list, so observers waiting for the
                    // first value are not left without one.
                    banners.setValue(new ArrayList<>());
                });
    }

    public LiveData<List<FieldType>> getBanners() {
        return banners;
    }

    /**
     * Requests the puzzle filter list; a failed request leaves the last value.
     */
    public void loadActivities() {
        // The same column type is passed for both arguments.
        api.getPuzzleFilters(COLUMN_TYPE, COLUMN_TYPE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    PuzzleFilterList filters = dataOf(result);
                    // Both an error code and a failure skip setValue, so observers keep whatever
                    // filter list they last received.
                    if (filters != null) {
                        activities.setValue(filters);
                    }
                }, throwable -> Logger.error("BannerRepository", "loadActivities: " + throwable.getMessage()));
    }

    public LiveData<PuzzleFilterList> getActivities() {
        return activities;
    }
}
