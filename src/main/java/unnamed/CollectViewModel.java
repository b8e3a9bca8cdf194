/*
 * Fetches the favourite folders of one content for one user and publishes them through favorites,
 * which the screen observes via getFavorites. Each call's subscription is kept in disposables and
 * cancelled when the view model is cleared.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.chaspark.ui.main.video.model.Favorites;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Loads the user's favourite folders for a content. getFavorites receives the folders of a code "0"
 * response and null for any other response or a failed request.
 */
public class CollectViewModel extends ViewModel {
    public final VideoService api = ApiClientFactory.INSTANCE.create(VideoService.class);
    public final MutableLiveData<Favorites> favorites = new MutableLiveData<>();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public LiveData<Favorites> getFavorites() {
        return favorites;
    }

    public void loadFavorites(String contentId, String userId) {
        // The service takes userId before contentId, so the arguments are swapped relative to this
        // method; the trailing 1 is passed as given. observeOn the main thread is needed because
        // setValue may only be called there.
        disposables.add(api.getFavoriteDirectories(userId, contentId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (entity != null && "0".equals(entity.getCode())) {
                        favorites.setValue(entity.getData());
                    } else {
                        Logger.info("CollectViewModel", "loadFavorites(), entity = " + entity);
                        // Null tells observers there are no folders to show and replaces any
                        // earlier value.
                        favorites.setValue(null);
                    }
                }, throwable -> {
                    Logger.info("CollectViewModel", "loadFavorites(), throwable = " + throwable);
                    favorites.setValue(null);
                }));
    }

    @Override
    protected void onCleared() {
        // Cancels an unfinished request so it cannot set favorites after the view model is
        // cleared.
        disposables.clear();
    }
}
