/*
 * Wraps a Retrofit-created LiveApi for live-room calls. Each method runs its request on the io
 * scheduler and delivers the result or error to the given consumers on the Android main thread. It
 * returns the Disposable so the caller can cancel the call. postComment first serialises the
 * comment to JSON and sends it with the fixed string "live" and the current context id.
 */
package unnamed;

import com.huawei.chaspark.bean.LiveComment;
import com.huawei.chaspark.net.RetrofitManager;

import io.reactivex.rxjava3.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;

public final class LiveRepository {

    public final LiveApi api;

    public LiveRepository() {
        // Created once per repository and shared by all three calls.
        this.api = RetrofitManager.getMyRetrofit().create(LiveApi.class);
    }
    public Disposable fetchPuzzle(String channel, Consumer onSuccess, Consumer onError) {
        return api.fetchPuzzle(channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    public Disposable postComment(LiveComment comment, Consumer onSuccess, Consumer onError) {
        String contextId = ContextUtils.getContextId();
        String json = JsonParser.toJson(comment);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        return api.postComment("live", contextId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    public Disposable getRoomDetail(String channelId, Consumer onSuccess, Consumer onError) {
        return api.getRoomDetail(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }
}
