/*
 * Loads recommend-slot banners with RxJava. getBannerList remembers its arguments, sends the slots
 * as one comma-joined parameter, runs the request on the io scheduler and posts the flattened
 * result to bannerList on the main thread. refreshBanners replays the remembered request, and
 * refreshLoginState copies LoginManager's flag into loginState. onCleared drops every pending
 * subscription.
 */
package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.BaseRecommend;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.login.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Holds the banner items of a column's recommend slots and the user's login state.
 */
public class RecommendViewModel extends ViewModel {
    /**
     * Created once when the view model is constructed, then used for every banner request.
     */
    public final ChasparkApi api = (ChasparkApi) ApiClientFactory.INSTANCE.create(ChasparkApi.class);

    public final CompositeDisposable disposables = new CompositeDisposable();

    public final MutableLiveData<List<RecommendActivityList>> bannerList = new MutableLiveData<>();

    public final MutableLiveData<Boolean> loginState = new MutableLiveData<>();

    /**
     * Remembered by getBannerList so refreshBanners can repeat the same request. Null until the
     * first load.
     */
    private String bannerTypeId;

    private String[] bannerClassify;

    /**
     * Loads the banners of the given column type and slots; the returned data gets every result,
     * an empty list when the request fails.
     */
    public LiveData<List<RecommendActivityList>> getBannerList(String typeId, String[] classify) {
        bannerTypeId = typeId;
        bannerClassify = classify;
        Map<String, String> params = new HashMap<>();
        // Slots are joined with commas, so {"a", "b"} becomes "a,b". A null array sends an empty
        // value.
        params.put("slot", classify == null ? "" : TextUtils.join(",", classify));
        // Each call adds a new subscription without cancelling earlier ones still in flight, so
        // whichever response arrives last sets bannerList.
        disposables.add(api.getRecommendSlot(typeId, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> bannerList.setValue(flatten(entity)),
                        throwable -> bannerList.setValue(new ArrayList<>())));
        // The same LiveData is returned on every call, so one observer also sees the results of
        // later loads and refreshes.
        return bannerList;
    }

    /**
     * Requests the last loaded banners again; does nothing before the first getBannerList.
     */
    public void refreshBanners() {
        if (bannerTypeId != null) {
            getBannerList(bannerTypeId, bannerClassify);
        }
    }

    public LiveData<Boolean> getLoginState() {
        return loginState;
    }

    public void refreshLoginState() {
        // setValue must run on the main thread, so this method must be called from it.
        loginState.setValue(LoginManager.getInstance().getUserIsLogin());
    }

    private static List<RecommendActivityList> flatten(
            BaseResultEntity<List<BaseRecommend<RecommendActivityList>>> entity) {
        List<RecommendActivityList> items = new ArrayList<>();
        // Success means a non-null entity with code "0" and non-null data. Anything else gives an
        // empty list, the same as a failed request.
        if (entity == null || !"0".equals(entity.getCode()) || entity.getData() == null) {
            return items;
        }
        // The contents of all slots are concatenated in slot order. Null slots and slots without
        // contents are skipped.
        for (BaseRecommend<RecommendActivityList> slot : entity.getData()) {
            if (slot != null && slot.getContents() != null) {
                items.addAll(slot.getContents());
            }
        }
        return items;
    }

    @Override
    protected void onCleared() {
        // clear disposes every pending request, so no result is posted after the view model is
        // gone.
        disposables.clear();
    }
}
