/*
 * Wraps the remote service created in the constructor with methods that run each request on the
 * RxJava io scheduler and deliver the outcome on the Android main thread. Two styles are used:
 * most methods pass results to caller-supplied consumers and return the Disposable so the caller
 * can cancel, while the feed queries push the response's data into a MutableLiveData and only log
 * failures. Draft save and publish set the payload's saveDraft flag, serialize it to a JSON
 * request body and send it with the user token, and uploadFile wraps a body as a multipart form
 * part before choosing between two upload endpoints.
 */
package unnamed;

import com.huawei.chaspark.bean.RecommendFollow;
import android.text.TextUtils;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.FollowedDynamicsList;
import com.huawei.chaspark.bean.RecommendFollow;
import com.huawei.chaspark.beansecond.RecommendedArticlesList;
import com.huawei.chaspark.beansecond.UserState;
import com.huawei.chaspark.ui.message.model.SystemMessage;
import com.huawei.chaspark.ui.post.bean.DraftPayload;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;
import androidx.lifecycle.MutableLiveData;

/**
 * 负责与首页/发表 相关业务的远程请求与数据转换
 */
public class ApiLinkRequester {
    /**
     * Service instance shared by every request method here; it is built once per requester in the
     * constructor.
     */
    public FollowService api;

    public ApiLinkRequester() {
        api = ApiClientFactory.INSTANCE.create(FollowService.class);
    }

    /**
     * Converts the query object into a map of request parameters; both consumers run on the main
     * thread, and disposing the returned Disposable stops delivery of the result.
     */
    public Disposable queryByTarget(QueryParams params,
                                     Consumer onSuccess,
                                     Consumer onError) {
        return api.getByTarget(params.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    /**
     * Same arguments and threading as queryByPair, but sent to the service's alternative endpoint.
     */
    public Disposable queryByPairAlt(final String source, 
                                      final String code,
                                      final Consumer onSuccess,
                                      final Consumer onError) {
        return api.getByPairAlt(source, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    public Disposable queryByPair(final String source, 
                                   final String code,
                                   final Consumer onSuccess,
                                   final Consumer onError) {
        return api.getByPair(source, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    public Disposable queryLink(String columnType,
                                String link,
                                Consumer onSuccess,
                                Consumer onError) {
        return api.queryLink(columnType, link)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    /**
     * Takes no parameters; the service call alone decides what is fetched.
     */
    public Disposable queryDefault(Consumer onSuccess,
                                    Consumer onError) {
        return api.getDefault()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    /**
     * Runs on io and observes on the main thread, so setValue is legal here; a failure is only
     * logged and leaves the LiveData value unchanged.
     */
    public void queryFollowedDynamics(String userId, String lastId, String limit, final MutableLiveData<FollowedDynamicsList> callback){
        api.getFollowedDynamics(userId,lastId,limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultEntity<FollowedDynamicsList>>() {
                    @Override
                    public void accept(BaseResultEntity<FollowedDynamicsList> result) {
                        callback.setValue(result.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Logger.error(  "PageRepository","queryFollowUser",e.getMessage());
                    }
                });
    }

    /**
     * Uses postValue rather than setValue, so observers receive the list on a later main-thread
     * pass, and if several values are posted before then only the last is delivered.
     */
    public void queryRecommendedUsers(String userId, String lastId, String limit,  final MutableLiveData<List> callback){
        api.getRecommendedUsers(userId,lastId,limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultEntity<List<RecommendFollow>>>() {
                    @Override
                    public void accept(BaseResultEntity<List<RecommendFollow>> result) {
                        callback.postValue(result.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Logger.error(  "PageRepository","queryFollowUser",e.getMessage());
                    }
                });
    }

    /**
     * Pages by page number and page size rather than by a last ID; a failed request only writes to
     * the log.
     */
    public void queryAttentionArticles(String userId, String pageNum, String pageSize,  final MutableLiveData<RecommendedArticlesList> callback){
        api.getAttentionArticles(userId,pageNum,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultEntity<RecommendedArticlesList>>() {
                    @Override
                    public void accept(BaseResultEntity<RecommendedArticlesList> result) {
                        callback.setValue(result.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Logger.error(  "PageRepository","queryAttention",e.getMessage());
                    }
                });
    }

    /**
     * Same paging arguments as queryRecommendedUsers, but against a different endpoint and
     * delivered with setValue right away on the main thread.
     */
    public void queryRecommendedFollows(String userId, String lastId, String limit,  final MutableLiveData<List> callback){
        api.getRecommendedFollows(userId,lastId,limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultEntity<List<RecommendFollow>>>() {
                    @Override
                    public void accept(BaseResultEntity<List<RecommendFollow>> result) {
                        callback.setValue(result.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Logger.error(  "PageRepository","queryRecommendFollow",e.getMessage());
                    }
                });
    }

    /**
     * Fetches the current user's state; the LiveData is only updated on success.
     */
    public void queryUserState(final MutableLiveData<UserState> callback){
        api.getUserState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultEntity<UserState>>() {
                    @Override
                    public void accept(BaseResultEntity<UserState> result) {
                        callback.setValue(result.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Logger.error(  "PageRepository","queryFollowUser",e.getMessage());
                    }
                });
    }

    /**
     * Changes the caller's payload: saveDraft stays true on that object after this call, so the
     * flag must be set again if the same object is later published.
     */
    public Disposable saveDraft(String userToken,
                                 DraftPayload draftRequest,
                                 Consumer onSuccess,
                                 Consumer onError) {
        // 1. 修改请求对象，使其支持保存草稿
        draftRequest.saveDraft = true;
        // 2. 将文章请求对象转换为JSON字符串
        String json = JsonParser.toJson(draftRequest);
        // 3. 将JSON字符串(文章)数据封装到RequestBody中
        RequestBody requestBody = RequestBody.create(MediaType.get("application/json"),json);
        // The token and JSON body go to the save endpoint; results arrive on the main thread
        // through the given consumers.
        return api.saveDraft(userToken, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }


    /**
     * Sets saveDraft to false on the caller's object before serializing, so the same payload shape
     * is sent as when saving, only with the flag cleared.
     */
    public Disposable publishDraft(String userToken,
                                    DraftPayload draftRequest,
                                    Consumer onSuccess,
                                    Consumer onError) {
        // 1. 修改请求对象，使其支持发表文章
        draftRequest.saveDraft = false;
        // 2. 将文章请求对象转换为` JSON字符串 `
        String json = JsonParser.toJson(draftRequest); // 3. 将JSON字符串(文章)数据封装到RequestBody中
        // Sends the serialized payload as a JSON body to the publish endpoint.
        RequestBody requestBody = RequestBody.create(MediaType.get("application/json"),json);
        return this.api.publishDraft(userToken, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    /**
     * Wraps the given body as a multipart part under the form field "file" with the given file
     * name.
     */
    public Disposable uploadFile(String storage,
                                  String userToken,
                                  RequestBody requestBody,
                                  String fileName,
                                  Consumer onSuccess,
                                  Consumer onError) {
        MultipartBody.Part body = MultipartBody.Part.createFormData(
                "file",
                fileName,
                requestBody
        );
        // A null or empty storage value sends the part to the default upload endpoint; any other
        // value selects the storage-specific endpoint with that value.
        return (TextUtils.isEmpty(storage)
                ? this.api.uploadFile(body, userToken)
                : this.api.uploadFileToStorage(storage, body, userToken))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    /**
     * Builds a JSON object holding the single key thesisLink and sends it as the request body with
     * the user token.
     */
    public Disposable submitThesisLink(String userToken, String thesisLink, Consumer onSuccess, Consumer onError) {
        //创建json参数
        Map<String, String> map = new HashMap<>();
        map.put("thesisLink", thesisLink);
        String json = new JSONObject(map).toString();
        RequestBody requestBody = RequestBody.create(MediaType.get("application/json"), json);
        return this.api.submitThesisLink(userToken, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    /**
     * 获得系统消息
     */
    public Disposable queryMessages(String messageType,
                           Long latestTime,
                           int limit,
                           final MutableLiveData<SystemMessage> callback) {
        // The paging cursor is sent under lastCreateTime together with the message type and the
        // page limit.
        Map<String, Object> params = new HashMap<>();
        params.put("messageType", messageType);
        params.put("lastCreateTime", latestTime);
        params.put("limit", limit);

        return api.getSystemMessages(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultEntity>() {
                    @Override
                    public void accept(BaseResultEntity result) {
                        // The response data is cast to SystemMessage; an exception thrown in this
                        // consumer is routed by RxJava to the error consumer below, which only
                        // logs it.
                        callback.setValue((SystemMessage) result.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Logger.error(  "PageRepository","queryMessages",e.getMessage());
                    }
                });
    }

    /**
     * The caller's consumer receives only successful results; failures are logged, and no
     * Disposable is returned to this method's caller.
     */
    public void fetchWithCallback(String userToken,
                                  String articleId,
                                  Consumer callback) {
        api.fetch(userToken, articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Logger.error(  "PageRepository","fetchWithCallback",e.getMessage());
                    }
                });
    }
}
