/*
 * Builds the request body from the folder fields, posts it for the current user id, and keeps the
 * subscription so the view model can cancel it when cleared.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

import com.huawei.chaspark.base.BaseSimpleResultEntity;
import com.huawei.chaspark.login.LoginManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Creates a favourite folder for the signed-in user and hands the server result to the caller's
 * callbacks on the main thread.
 */
public class CreateFavoriteViewModel extends ViewModel {
    public final VideoService api = ApiClientFactory.INSTANCE.create(VideoService.class);
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * visibility is "0" for a private folder; any other value, null included, creates a public
     * one. The server's visibleRange uses 1 for private and 0 for public.
     */
    public void createFavorite(String contentId, String introduction, String name, String visibility,
                               Consumer<BaseSimpleResultEntity> onResult, Consumer<Throwable> onError) {
        HashMap<String, String> body = new HashMap<>();
        body.put("name", name);
        body.put("introduction", introduction);
        // Example: visibility "0" sends visibleRange "1"; "1" or null sends "0".
        body.put("visibleRange", "0".equals(visibility) ? "1" : "0");
        body.put("contentId", contentId);
        // The request runs on an IO thread and both callbacks run on the main thread; the
        // disposable is kept so onCleared can stop an unfinished request.
        disposables.add(api.createFavoriteFolder(LoginManager.getInstance().getUserId(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, onError));
    }

    @Override
    protected void onCleared() {
        // clear disposes every pending request, so no callback runs after the view model is
        // cleared.
        disposables.clear();
    }
}
