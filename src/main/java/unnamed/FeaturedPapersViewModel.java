/*
 * Loads and holds the state of the paper column page in LiveData: the banners of a slot, the
 * sub-column entry, the loading and header refresh states, whether content may be shown, and the
 * page name. Each load runs its request on the io scheduler and applies the answer on the main
 * thread. Every subscription joins one CompositeDisposable that onCleared clears, so answers stop
 * arriving once the model is gone. loadSubColumns sets its first states synchronously, so it must
 * be called on the main thread, and both of its outcomes end with REFRESH_STOP. Filter domains
 * skip LiveData and go straight to the caller's consumers.
 */
package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.BaseRecommend;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.beansecond.SubColumnEntryData;
import com.huawei.chaspark.beansecond.SubColumnMainEntryData;
import com.huawei.chaspark.ui.common.LoadingState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The paper column page: its top banner, its sub-columns, the domain options of its filter, and
 * the refresh state of its header.
 */
public class FeaturedPapersViewModel extends ViewModel {
    public static final String COLUMN_TYPE = "thesis";

    /**
     * Created once when the view model is constructed and used for all of its requests.
     */
    public final ChasparkApi api = ApiClientFactory.INSTANCE.create(ChasparkApi.class);

    public final CompositeDisposable disposables = new CompositeDisposable();

    public final MutableLiveData<List<BaseRecommend<RecommendActivityList>>> bannerList = new MutableLiveData<>();

    public final MutableLiveData<SubColumnEntryData> subColumnEntry = new MutableLiveData<>();

    /**
     * Loading while sub-columns load, then Success on a usable answer or Loaded on any failure.
     */
    public final MutableLiveData<LoadingStatus> loadingStatus = new MutableLiveData<>();

    /**
     * Whether the last sub-column request succeeded, so the content can be shown.
     */
    public final MutableLiveData<Boolean> contentVisible = new MutableLiveData<>();

    /**
     * The column title of the page, for the page tracker.
     */
    public final MutableLiveData<String> pageName = new MutableLiveData<>();

    /**
     * A LoadingState-packed int: REFRESHING while the sub-columns load, REFRESH_STOP after.
     */
    public final MutableLiveData<Integer> loadingHeaderState = new MutableLiveData<>();

    /**
     * The list position of the shown sub-column page.
     */
    public int currentPosition;

    /**
     * A plain field, not LiveData, so setting it notifies no one; it lasts as long as the view
     * model, across configuration changes.
     */
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Whether the server answered the last banner request of loadBanners (the legacy papers page,
     * FeaturedPapersFragmentNew, shows its error view on false).
     */
    public final MutableLiveData<Boolean> networkState = new MutableLiveData<>();

    /**
     * The legacy papers page's name for loadBanner, which also tells networkState whether the
     * server answered.
     */
    public void loadBanners(String columnType, String slot) {
        loadBanner(columnType, slot);
    }

    public LiveData<Boolean> getNetworkState() {
        return networkState;
    }

    /**
     * Drops the banners shown, before a reload.
     */
    public void clearData() {
        // setValue needs the main thread; observers get an empty list, not null.
        bannerList.setValue(new ArrayList<>());
    }

    /**
     * Requests the domain options of the filter in the current language; the caller gets the raw
     * result.
     */
    public void loadFieldTypes(Consumer<BaseResultEntity> onResult, Consumer<Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        String lang = LanguageProvider.getCurrentLanguage();
        // With no current language the lang parameter is left out rather than sent empty.
        if (!TextUtils.isEmpty(lang)) {
            params.put("lang", lang);
        }
        // Results reach the consumers on the main thread; the subscription is disposed with the
        // others in onCleared.
        disposables.add(api.getDomainList(COLUMN_TYPE, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, onError));
    }

    /**
     * Requests the banner slot of a column; a failure gives an empty banner list. networkState
     * tells whether the server answered.
     */
    public void loadBanner(String columnType, String slot) {
        Map<String, String> params = new HashMap<>();
        params.put("slot", slot);
        disposables.add(api.getRecommendSlot(columnType, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Banners count only when the code is "0": code "1" gives an empty list yet
                    // sets networkState true, since the server did answer; only a thrown error
                    // sets it false.
                    List<BaseRecommend<RecommendActivityList>> banners =
                            entity != null && "0".equals(entity.getCode()) ? entity.getData() : null;
                    bannerList.setValue(banners == null ? new ArrayList<>() : banners);
                    networkState.setValue(true);
                }, throwable -> {
                    bannerList.setValue(new ArrayList<>());
                    networkState.setValue(false);
                }));
    }

    public void loadSubColumns(String columnType, String entryType) {
        // The column type doubles as the page name for the tracker.
        pageName.setValue(columnType);
        loadingStatus.setValue(new LoadingStatus.Loading());
        loadingHeaderState.setValue(LoadingState.REFRESHING.value);
        disposables.add(api.getSubColumnMainEntry(columnType, entryType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSubColumns, throwable -> onSubColumnsFailed()));
    }

    private void onSubColumns(BaseResultEntity<SubColumnMainEntryData> entity) {
        SubColumnMainEntryData data = entity == null ? null : entity.getData();
        SubColumnEntryData entry = data == null ? null : data.getSubColumnEntryData();
        // A null entity, a code other than "0" or a missing entry all count as failure, and
        // subColumnEntry then keeps its previous value.
        if (entity == null || !"0".equals(entity.getCode()) || entry == null) {
            onSubColumnsFailed();
            return;
        }
        subColumnEntry.setValue(entry);
        loadingStatus.setValue(new LoadingStatus.Success());
        loadingHeaderState.setValue(LoadingState.REFRESH_STOP.value);
        contentVisible.setValue(true);
    }

    private void onSubColumnsFailed() {
        // Failure sets Loaded rather than an error state and hides the content through
        // contentVisible.
        loadingStatus.setValue(new LoadingStatus.Loaded());
        loadingHeaderState.setValue(LoadingState.REFRESH_STOP.value);
        contentVisible.setValue(false);
    }

    public LiveData<List<BaseRecommend<RecommendActivityList>>> getBannerList() {
        return bannerList;
    }

    public LiveData<SubColumnEntryData> getSubColumnEntry() {
        return subColumnEntry;
    }

    public LiveData<LoadingStatus> getLoadingStatus() {
        return loadingStatus;
    }

    public LiveData<Boolean> getContentVisible() {
        return contentVisible;
    }

    public LiveData<String> getPageName() {
        return pageName;
    }

    public LiveData<Integer> getLoadingHeaderState() {
        return loadingHeaderState;
    }

    @Override
    public void onCleared() {
        // clear disposes every pending request, so no answer reaches LiveData after the view model
        // is cleared, while the container stays usable.
        disposables.clear();
        super.onCleared();
    }
}
