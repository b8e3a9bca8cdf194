/*
 * Wraps the video service proxy built in the constructor. Each method builds the request
 * arguments, runs the call through RxJava, and pushes the unwrapped payload into a MutableLiveData
 * supplied by the caller. Callers get results only through those LiveData objects, except
 * subscribeResult, which uses the caller's own consumers and returns the Disposable. Each handler
 * is an anonymous raw Consumer whose accept casts its argument and forwards it to a typed
 * onSuccess or onError. Failures are logged; only the two list loaders and reportVideo also
 * publish a value when a request fails.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.main.video.model.Favorites;
import com.huawei.chaspark.ui.main.video.model.Follow;
import com.huawei.chaspark.ui.main.video.model.ReportResult;
import com.huawei.chaspark.ui.main.video.model.VideoList;
import com.huawei.chaspark.ui.main.video.model.VideoListItem;
import com.huawei.chaspark.ui.main.video.model.VideoPlayInfo;
import com.huawei.chaspark.ui.main.video.model.VideoStats;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.google.gson.Gson;
import io.reactivex.rxjava3.functions.Consumer;
import androidx.lifecycle.MutableLiveData;

public class VideoRepository {
    /**
     * Every request method goes through this proxy. The field is public and not final, so any code
     * holding the repository can replace it after construction.
     */
    public VideoService api = null;

    public VideoRepository() {
        // One proxy is created per repository instance from the factory singleton.
        api = ApiClientFactory.INSTANCE.create(VideoService.class);
    }

    /**
     * Requests one page of 20 videos, filtered by authorNid when one is given. page is passed
     * through unchecked as the current value. On a non-null result, true goes to statusCallback
     * before the list is set, so status observers run first.
     */
    public void queryForumVideos(String page, MutableLiveData listCallback, String authorNid, MutableLiveData statusCallback) {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("current", page);
        queryParams.put("size", "20");
        queryParams.put("version", "1");
        // A null or empty authorNid leaves the type key out of the request entirely rather than
        // sending an empty value.
        if (!TextUtils.isEmpty(authorNid)) {
            queryParams.put("type", authorNid);
        }

        // newThread gives each subscription its own thread for the call. Observing on the main
        // thread is what makes the setValue calls below legal, because MutableLiveData.setValue
        // must run on the main thread.
        api.queryVideos("stwForumVideo", queryParams)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void onSuccess(BaseResultEntity result) {
                        // A null result updates neither LiveData, not even the status.
                        if (result != null) {
                            statusCallback.setValue(true);
                            // The data is cast to VideoList, so a payload of any other type throws
                            // ClassCastException inside this consumer.
                            listCallback.setValue((VideoList) result.getData());
                        }
                    }

                    // Because the Consumer is raw, the argument arrives as Object and is cast
                    // before forwarding. A value that is not a BaseResultEntity fails here with
                    // ClassCastException.
                    @Override
                    public void accept(Object o) {
                        onSuccess((BaseResultEntity) o);
                    }
                }, new Consumer() {
                    public void onError(Throwable throwable) {
                        // On any error the status becomes false and listCallback is not touched,
                        // so its observers keep whatever list they had.
                        statusCallback.setValue(false);
                        // getMessage can return null, in which case the log gets no description.
                        Logger.error("VideoRepository", throwable.getMessage());
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }
                });

    }

    /**
     * 分页获取视频列表
     */
    public void loadVideoListItems(String page, MutableLiveData listCallback, MutableLiveData statusCallback) {
        // Uses pages of 30 through queryVideoList, with no version or type parameter. Unlike
        // queryForumVideos, each record is flattened before it is published.
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("current", page);
        queryParams.put("size", "30");
        api.queryVideoList("stwForumVideo", queryParams)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void onSuccess(BaseResultEntity result) {
                        if (result != null) {
                            statusCallback.setValue(true);
                            VideoList list = (VideoList) result.getData();
                            // Copies the creator's fields onto each record so observers can read
                            // them from the item directly. This assumes the record list and every
                            // creator are non-null; otherwise a NullPointerException is thrown
                            // partway through the loop.
                            for (VideoListItem item : list.getRecords()) {
                                item.setCreatorName(item.getCreator().getName());
                                item.setCreatorHeadImg(item.getCreator().getHeadImg());
                                item.setCreatorSignature(item.getCreator().getSignature());
                                // The duration value is stored as the item's total time.
                                item.setTotalTime(item.getDuration());
                                item.setCreatorNid(item.getCreator().getNid());
                                // The creator type is stored as text through String.valueOf, so a
                                // type of 2 becomes "2".
                                item.setCreatorType(String.valueOf(item.getCreator().getType()));
                            }
                            // Published after the loop and after status true, so list observers
                            // see records that are already flattened.
                            listCallback.setValue((VideoList) result.getData());
                        }
                    }

                    @Override
                    public void accept(Object o) {
                        onSuccess((BaseResultEntity) o);
                    }
                }, new Consumer() {
                    public void onError(Throwable throwable) {
                        statusCallback.setValue(false);
                        Logger.error("VideoRepository", throwable.getMessage());
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }
                });
    }

    /**
     * Fetches play info for one content id and stamps the caller's positionRecord on the result
     * unchanged, so the observer can match the answer to the request. If the response has no entry
     * for contentId, nothing is published.
     */
    public void getVideoPlayInfo(String uuid, String contentId, MutableLiveData callback, final int positionRecord) {
        api.getPlayInfo(uuid, contentId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void onSuccess(BaseResultEntity result) throws JSONException {
                        if (result == null) {
                            return;
                        }
                        // The payload's static type is unknown here. Serializing it with Gson and
                        // reparsing it as org.json produces a JSONObject that can be looked up by
                        // the runtime key contentId.
                        Gson gsonHelper = new Gson();
                        String data = gsonHelper.toJson(result.getData());
                        // If getData() is null, Gson writes "null", and the JSONObject constructor
                        // rejects that with JSONException. A payload that is a JSON array is
                        // rejected the same way.
                        JSONObject json = new JSONObject(data);
                        // the response data is keyed by content id
                        JSONObject videoPlayInfoJson = json.optJSONObject(contentId);
                        if (videoPlayInfoJson != null) {
                            // Turns the inner object back into text and maps it onto
                            // VideoPlayInfo.
                            VideoPlayInfo videoPlayInfo = (VideoPlayInfo) gsonHelper.fromJson(videoPlayInfoJson.toString(), VideoPlayInfo.class);
                            videoPlayInfo.setPositionRecord(positionRecord);
                            callback.setValue(videoPlayInfo);
                        }
                    }

                    @Override
                    public void accept(Object o) throws JSONException {
                        onSuccess((BaseResultEntity) o);
                    }
                }, new Consumer() {
                    // Failures are logged only; callback receives nothing.
                    public void onError(Throwable throwable) {
                        Logger.error("VideoRepository", throwable.getMessage());
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }
                });

    }

    /**
     * 获取单个视频点赞收藏数
     */
    public void getVideoStats(String uuid, String contentId, MutableLiveData callback) {
        // Publishes the payload cast to VideoStats. A null result publishes nothing, and null data
        // publishes null.
        api.getStats(uuid, contentId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void onSuccess(BaseResultEntity result) {
                        if (result == null) {
                            return;
                        }
                        callback.setValue((VideoStats) result.getData());
                    }

                    @Override
                    public void accept(Object o) {
                        onSuccess((BaseResultEntity) o);
                    }
                }, new Consumer() {
                    public void onError(Throwable throwable) {
                        Logger.error("VideoRepository", throwable.getMessage());
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }
                });
    }

    /**
     * 修改视频点赞状态
     */
    public void likeVideo(String uuid, String contentId, MutableLiveData callback) {
        // Publishes the whole BaseResultEntity rather than its data, without a null check, so
        // observers read the outcome from the wrapper themselves.
        api.like(uuid, contentId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void onSuccess(BaseResultEntity result) {
                        // contentId is captured from the enclosing method, which is why both
                        // handlers can log it.
                        Logger.info("VideoRepository", "getVideoLike | 点赞成功, contentId = " + contentId);
                        callback.setValue(result);
                    }

                    @Override
                    public void accept(Object o) {
                        onSuccess((BaseResultEntity) o);
                    }
                }, new Consumer() {
                    public void onError(Throwable throwable) {
                        Logger.error("VideoRepository", "getVideoLike | 点赞失败, contentId = " + contentId);
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }
                });
    }

    /**
     * 修改视频收藏状态
     */
    public void setVideoFavorite(String uuid, String contentId, String nid, MutableLiveData callback) {
        // The favorite request sends a body map instead of path arguments. The nid argument fills
        // the folderId key, so callers pass the target folder's id as nid.
        Map<String, Object> map = new HashMap<>();
        map.put("contentId", contentId);
        map.put("folderId", nid);
        // The map is handed to addFavorite as it stands; the entity it returns is published
        // unchanged.
        api.addFavorite(uuid, map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void onSuccess(BaseResultEntity result) {
                        Logger.info("VideoRepository", "setVideoFavorite | 收藏成功, contentId = " + contentId);
                        callback.setValue(result);
                    }

                    @Override
                    public void accept(Object o) {
                        onSuccess((BaseResultEntity) o);
                    }
                }, new Consumer() {
                    public void onError(Throwable throwable) {
                        Logger.error("VideoRepository", "setVideoFavorite | 收藏失败, contentId = " + contentId + ", throwable = " + throwable);
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }
                });
    }

    /**
     * 取消视频点赞
     */
    public void unlikeVideo(String uuid, String contentId, MutableLiveData callback) {
        // Mirrors likeVideo: the raw result entity is published, and errors are only logged with
        // the contentId.
        api.unlike(uuid, contentId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void onSuccess(BaseResultEntity result) {
                        Logger.info("VideoRepository", "getVideoUnlike | 取消点赞成功, contentId = " + contentId);
                        callback.setValue(result);
                    }

                    @Override
                    public void accept(Object o) {
                        onSuccess((BaseResultEntity) o);
                    }
                }, new Consumer() {
                    public void onError(Throwable throwable) {
                        Logger.error("VideoRepository", "getVideoUnlike | 取消点赞失败, contentId = " + contentId);
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }
                });
    }

    /**
     * 取消视频收藏
     */
    public void cancelVideoFavorite(String uuid, String contentId, MutableLiveData callback) {
        // Cancelling needs only contentId; no folder id is sent, unlike setVideoFavorite.
        api.cancelFavorite(uuid, contentId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void onSuccess(BaseResultEntity result) {
                        Logger.info("VideoRepository", "cancelVideoFavorite | 取消收藏成功, contentId = " + contentId);
                        callback.setValue(result);
                    }

                    @Override
                    public void accept(Object o) {
                        onSuccess((BaseResultEntity) o);
                    }
                }, new Consumer() {
                    public void onError(Throwable throwable) {
                        Logger.error("VideoRepository", "cancelVideoFavorite | 取消收藏失败, contentId = " + contentId + ", throwable = " + throwable);
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }
                });
    }

    /**
     * @param positionRecord 记录Item的索引值
     */
    public void getFollow(String uuid, String nid, MutableLiveData callback, final int positionRecord) {
        // Errors from this request, including a failure while handling the result, are only
        // logged.
        api.getFollow(uuid, nid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    // result is dereferenced without a null check.
                    public void onSuccess(BaseResultEntity result) {
                        Follow follow = (Follow) result.getData();
                        // Null follow data is still published below, so observers must handle
                        // null. positionRecord is only attached when there is an object to carry
                        // it.
                        if (follow != null) {
                            follow.setPositionRecord(positionRecord);
                        }
                        callback.setValue(follow);
                    }

                    @Override
                    public void accept(Object o) {
                        onSuccess((BaseResultEntity) o);
                    }
                }, new Consumer() {
                    public void onError(Throwable throwable) {
                        Logger.error("VideoRepository", "getFollow | 获取关注状态失败, nid = " + nid + ", throwable = " + throwable);
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }
                });
    }

    /**
     * 关注用户
     */
    public void followUser(String uuid, String nid, MutableLiveData callback) {
        // Publishes the raw result entity on success. On failure callback is left untouched and
        // the nid and throwable are logged.
        api.follow(uuid, nid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void onSuccess(BaseResultEntity result) {
                        Logger.info("VideoRepository", "requestFollow | 关注成功, nid = " + nid);
                        callback.setValue(result);
                    }

                    @Override
                    public void accept(Object o) {
                        onSuccess((BaseResultEntity) o);
                    }
                }, new Consumer() {
                    public void onError(Throwable throwable) {
                        Logger.error("VideoRepository", "requestFollow | 关注失败, nid = " + nid + ", throwable = " + throwable);
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }
                });
    }

    /**
     * 取消用户关注
     */
    public void cancelFollow(String uuid, String nid, MutableLiveData callback) {
        // Same shape as followUser, calling the cancel endpoint.
        api.cancelFollow(uuid, nid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void onSuccess(BaseResultEntity result) {
                        Logger.info("VideoRepository", "cancelFollow | 取消关注成功, nid = " + nid);
                        callback.setValue(result);
                    }

                    @Override
                    public void accept(Object o) {
                        onSuccess((BaseResultEntity) o);
                    }
                }, new Consumer() {
                    public void onError(Throwable throwable) {
                        Logger.error("VideoRepository", "cancelFollow | 取消关注失败, nid = " + nid + ", throwable = " + throwable);
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }
                });
    }

    /**
     * 获取视频收藏夹列表
     */
    public void getVideoFavoriteDirectories(String uuid, String contentId, MutableLiveData callback) {
        // The third argument is always the fixed value 1.
        api.getFavoriteDirectories(uuid, contentId, 1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void onSuccess(BaseResultEntity result) {
                        Logger.info("VideoRepository", "getVideoFavoriteDirectories | 获取收藏夹列表成功, nid = " + contentId);
                        // The data is cast to Favorites; a payload of another type throws
                        // ClassCastException here.
                        callback.setValue((Favorites) result.getData());
                    }

                    @Override
                    public void accept(Object o) {
                        onSuccess((BaseResultEntity) o);
                    }
                }, new Consumer() {
                    public void onError(Throwable throwable) {
                        Logger.error("VideoRepository", "getVideoFavoriteDirectories | 获取收藏夹列表失败, nid = " + contentId + ", throwable = " + throwable);
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }
                });
    }

    /**
     * Sends a report body and publishes a list in both outcomes: the ids from ReportResult on
     * success, and an empty list on failure.
     */
    public void reportVideo(String uuid, String contentId, String content, int reportType, boolean showClose, MutableLiveData callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("contentId", contentId);
        // A null or empty content leaves the key out of the body rather than sending an empty
        // string.
        if(!TextUtils.isEmpty(content)) {
            map.put("content", content);
        }
        // reportType is autoboxed to Integer because the map holds Object values.
        map.put("reportType", reportType);
        api.report(uuid, map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void onSuccess(BaseResultEntity result) {
                        Logger.info("VideoRepository", "举报成功, contentId = " + contentId);
                        // Both getData() and the cast result are dereferenced, so null data throws
                        // NullPointerException inside the consumer.
                        callback.setValue(((ReportResult) result.getData()).getIds());
                    }

                    @Override
                    public void accept(Object o) {
                        onSuccess((BaseResultEntity) o);
                    }
                }, new Consumer() {
                    public void onError(Throwable throwable) {
                        Logger.info("VideoRepository", "举报失败, contentId = " + contentId);
                        // Collections.emptyList() is immutable, so observers must copy it before
                        // adding to it.
                        callback.setValue(Collections.emptyList());
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }
                });
    }

    /**
     * The only method that takes the caller's own consumers and returns the Disposable. Disposing
     * it stops further delivery to those consumers. The platform argument is always "android",
     * with the same threading as the other calls.
     */
    public Disposable subscribeResult(String uuid, String contentId, Consumer onSuccess, Consumer onError) {
        return api.subscribeVideo(uuid, contentId, "android")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }
}
