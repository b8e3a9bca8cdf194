package unnamed;

import com.huawei.chaspark.bean.LiveComment;
import com.huawei.chaspark.net.RetrofitManager;

import io.reactivex.rxjava3.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class LiveRepository {

    public final LiveApi api;

    public LiveRepository() {
        this.api = RetrofitManager.getMyRetrofit().create(LiveApi.class);
    }
    public Disposable fetchPuzzle(String channel, Consumer2 onSuccess, Consumer2 onError) {
        // The call runs on the io scheduler and callbacks arrive on the main thread. Disposing the
        // result cancels delivery.
        return api.fetchPuzzle(channel)
                .u(RxSchedulers.io())
                .n(SchedulerProvider.mainThread())
                .s(onSuccess, onError);
    }

    public Disposable postComment(LiveComment comment, Consumer2 onSuccess, Consumer2 onError) {
        // The context id travels alongside the comment, which is serialised as the JSON request
        // body.
        String contextId = ContextUtils.getContextId();
        String json = JsonParser.toJson(comment);
        RequestBody body = RequestBody.create(MediaType.g("application/json"), json);
        return api.postComment("live", contextId, body)
                .u(RxSchedulers.io())
                .n(SchedulerProvider.mainThread())
                .s(onSuccess, onError);
    }
}
