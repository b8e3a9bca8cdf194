/*
 * Wraps message API calls in RxJava chains that run the request on the io scheduler and deliver
 * the answer on the main thread. Each read call reduces the reply to its data, or to null when the
 * reply is null or the request fails, and passes it to the LiveData it was given. uploadAttachment
 * instead reports through two callbacks. Calls that return a Disposable leave it to the caller to
 * cancel.
 */
package unnamed;

import com.huawei.chaspark.ui.message.model.MessageBean;
import com.huawei.chaspark.ui.message.model.MessageBeanList;
import com.huawei.chaspark.ui.message.model.OfficialAccountMessage;
import com.huawei.chaspark.ui.message.model.SystemMessage;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * The message centre's server calls for DownloadTaskViewModel: each puts the data of its answer
 * (null on failure) into the LiveData it is given.
 */
public class DownloadTaskRepository {

    /**
     * The official accounts with their unread counts.
     */
    public Disposable loadList(ResultLiveData<List<OfficialAccountMessage>> listLiveData) {
        // A null reply and a network error both post null, so observers must treat null as a
        // failure.
        return ApiClientFactory.INSTANCE.create(MessageListApi.class)
                .getOfficialAccounts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> listLiveData.onResult(result == null ? null : result.getData()),
                        throwable -> listLiveData.onResult(null));
    }

    /**
     * One page of the notices of a message type and account type, older than lastCreateTime (0
     * for the newest).
     */
    public Disposable downloadFile(String messageType, String accountType, Long lastCreateTime, int limit,
            ResultLiveData<SystemMessage<MessageBean>> pageLiveData) {
        // Missing values get defaults: a null accountType is sent as "" and a null lastCreateTime
        // as 0. For example, ("notice", null, null, 20) sends accountType="", lastCreateTime=0,
        // limit=20.
        Map<String, Object> params = new HashMap<>();
        params.put("messageType", messageType);
        params.put("accountType", accountType == null ? "" : accountType);
        params.put("lastCreateTime", lastCreateTime == null ? 0L : lastCreateTime);
        params.put("limit", limit);
        return ApiClientFactory.INSTANCE.create(MessageListApi.class)
                .getSystemMessageList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> pageLiveData.onResult(result == null ? null : result.getData()),
                        throwable -> pageLiveData.onResult(null));
    }

    /**
     * One page of the user's messages of a type (7 mentions and replies, 11 likes), older than
     * lastCreateTime, in the given language.
     */
    public void submitRecord(String language, String limit, String messageType, Long lastCreateTime,
            ResultLiveData<MessageBeanList> resultLiveData) {
        // limit is sent as text. This method returns nothing, so the request keeps running until
        // it gets an answer or an error.
        Map<String, Object> params = new HashMap<>();
        params.put("language", language);
        params.put("limit", limit);
        params.put("messageType", messageType);
        params.put("lastCreateTime", lastCreateTime == null ? 0L : lastCreateTime);
        ApiClientFactory.INSTANCE.create(MessageApi.class)
                .getUnreadMessages(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> resultLiveData.onResult(result == null ? null : result.getData()),
                        throwable -> resultLiveData.onResult(null));
    }

    /**
     * Uploads the file at filePath under fileName to objectKey. progressCallback hears the start
     * and the progress (0 to 100), resultCallback the server's answer or the failure; a reply
     * without code "0" counts as a failure.
     */
    public Disposable uploadAttachment(String filePath, String fileName, String objectKey,
            UploadManager.UploadCallback progressCallback, UploadManager.UploadCallback resultCallback) {
        // The file goes up as raw octet-stream. Progress events from writing the body go to
        // progressCallback, while the server's answer goes to resultCallback.
        FileRequestBody body = new FileRequestBody(new File(filePath), "application/octet-stream",
                new FileRequestBody.ProgressListener() {
                    @Override
                    public void onStart() {
                        progressCallback.onStart();
                    }

                    @Override
                    public void onProgress(float progress) {
                        progressCallback.onProgress(progress);
                    }

                    // Empty because completion is reported through resultCallback once the server
                    // answers.
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        progressCallback.onError(throwable);
                    }
                });
        // The part goes under the form field "file", named with fileName rather than the name on
        // disk.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName, body);
        return ApiClientFactory.INSTANCE.create(MessageListApi.class)
                .uploadObject(objectKey, part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && "0".equals(result.getCode())) {
                        resultCallback.onSuccess(result.getData());
                    } else {
                        // A reply that is not code "0" becomes an IOException with the server's
                        // message, for example "upload failed: quota exceeded", or "upload failed:
                        // no reply" when the reply is null.
                        resultCallback.onError(new IOException("upload failed: "
                                + (result == null ? "no reply" : result.getMessage())));
                    }
                }, resultCallback::onError);
    }
}
