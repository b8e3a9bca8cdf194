/*
 * Retrofit contract for the video calls. Each method describes one HTTP request relative to the
 * client's base url and returns an RxJava Observable of the parsed envelope, and nothing is sent
 * until it is subscribed. Several methods share one endpoint and differ only in their arguments or
 * argument order.
 */
package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.base.BaseSimpleResultEntity;
import com.huawei.chaspark.ui.main.video.model.Favorites;
import com.huawei.chaspark.ui.main.video.model.Follow;
import com.huawei.chaspark.ui.main.video.model.ReportResult;
import com.huawei.chaspark.ui.main.video.model.VideoList;
import com.huawei.chaspark.ui.main.video.model.VideoStats;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Video calls: lists, play info, stats, likes, favourites and folders, follows, reports. uuid is
 * the signed-in user's id ("" when nobody is signed in).
 */
public interface VideoService {

    /**
     * column fills the path segment, and every map entry becomes a query parameter, so the caller
     * chooses the paging keys.
     */
    @GET("v1/video/{column}/list")
    Observable<BaseResultEntity<VideoList>> queryVideoList(@Path("column") String column, @QueryMap Map<String, String> params);

    /**
     * The same column path as the list call, ending in records, with query parameters the caller
     * supplies.
     */
    @GET("v1/video/{column}/records")
    Observable<BaseResultEntity<VideoList>> queryVideos(@Path("column") String column, @QueryMap Map<String, String> params);

    /**
     * Play info of the given videos, an object keyed by content id.
     */
    @GET("v1/video/play-info")
    Observable<BaseResultEntity<Object>> getPlayInfo(@Query("uuid") String uuid, @Query("contentId") String contentId);

    /**
     * Same as getPlayInfo, for the H5 player.
     */
    @GET("v1/video/play-info")
    Observable<BaseResultEntity<Object>> getVideoInfo(@Query("uuid") String uuid, @Query("contentId") String contentId);

    /**
     * Stats of one content id for the given user.
     */
    @GET("v1/video/stats")
    Observable<BaseResultEntity<VideoStats>> getStats(@Query("uuid") String uuid, @Query("contentId") String contentId);

    /**
     * Like and unlike use the same path: POST adds and DELETE removes, both keyed by query
     * parameters.
     */
    @POST("v1/video/like")
    Observable<BaseResultEntity<Object>> like(@Query("uuid") String uuid, @Query("contentId") String contentId);

    @DELETE("v1/video/like")
    Observable<BaseResultEntity<Object>> unlike(@Query("uuid") String uuid, @Query("contentId") String contentId);

    /**
     * The body map is sent as the request body. favoriteVideo posts to this same path, but sends a
     * Column-Type header instead of uuid.
     */
    @POST("v1/video/favorite")
    Observable<BaseResultEntity<Object>> addFavorite(@Query("uuid") String uuid, @Body Map<String, Object> body);

    /**
     * Cancelling needs only the content id in the query; no body is sent.
     */
    @DELETE("v1/video/favorite")
    Observable<BaseResultEntity<Object>> cancelFavorite(@Query("uuid") String uuid, @Query("contentId") String contentId);

    /**
     * Adds a content to a folder: body {contentId, folderId}.
     */
    @POST("v1/video/favorite")
    Observable<BaseResultEntity<Object>> favoriteVideo(@Header("Column-Type") String columnType, @Body Map<String, Object> body);

    /**
     * This and the next method call the same folder list with the same three parameters, only
     * declared in a different order.
     */
    @GET("v1/video/favorite/folders")
    Observable<BaseResultEntity<Favorites>> getFavoriteDirectories(@Query("uuid") String uuid, @Query("contentId") String contentId, @Query("type") int type);

    @GET("v1/video/favorite/folders")
    Observable<BaseResultEntity<Favorites>> getVideoFavoriteDirectories(@Query("contentId") String contentId, @Query("uuid") String uuid, @Query("type") int type);

    /**
     * Creates a folder: body {name, introduction, visibleRange}.
     */
    @POST("v1/video/favorite/folders")
    Observable<BaseSimpleResultEntity> createFavoriteFolder(@Query("uuid") String uuid, @Body Map<String, String> body);

    /**
     * Every map entry is sent as a query parameter next to uuid.
     */
    @GET("v1/video/favorite/folder/content")
    Observable<BaseResultEntity<Object>> getFolderContent(@Query("uuid") String uuid, @QueryMap Map<String, String> params);

    @GET("v1/video/detail")
    Observable<BaseResultEntity<Object>> getDetail(@Query("uuid") String uuid, @Query("contentId") String contentId);

    /**
     * Follow state, follow and unfollow share one path and are keyed by the creator's nid. GET
     * reads, POST follows and DELETE unfollows.
     */
    @GET("v1/video/follow")
    Observable<BaseResultEntity<Follow>> getFollow(@Query("uuid") String uuid, @Query("nid") String nid);

    @POST("v1/video/follow")
    Observable<BaseResultEntity<Object>> follow(@Query("uuid") String uuid, @Query("nid") String nid);

    @DELETE("v1/video/follow")
    Observable<BaseResultEntity<Object>> cancelFollow(@Query("uuid") String uuid, @Query("nid") String nid);

    /**
     * Reports a video: body {contentId, content, reportType}.
     */
    @POST("v1/video/report")
    Observable<BaseResultEntity<ReportResult>> report(@Query("uuid") String uuid, @Body Map<String, Object> body);

    /**
     * platform is sent as a query parameter next to uuid and contentId.
     */
    @POST("v1/video/subscribe")
    Observable<BaseResultEntity<Object>> subscribeVideo(@Query("uuid") String uuid, @Query("contentId") String contentId, @Query("platform") String platform);
}
