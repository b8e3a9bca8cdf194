/*
 * Retrofit declarations for a live room, each returning an RxJava Observable of the server's
 * BaseResultEntity wrapper. getWuKongParam fetches the IM parameters for a content id.
 * getRoomDetail and getCommentList read a channel, and fetchPuzzle reads that channel's puzzle.
 * postComment sends a comment. The query names differ by call (contentId, contextId, channel,
 * channelId), so each value must go under the parameter its own method names.
 */
package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.LiveComment;
import com.huawei.chaspark.bean.LiveRoom;
import com.huawei.chaspark.beansecond.WuKongParam;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Live room calls: the WuKong IM address and token, comments, and the puzzle shown in a channel.
 */
public interface LiveApi {

    @GET("v1/live/wukong/param")
    Observable<BaseResultEntity<WuKongParam>> getWuKongParam(@Query("contentId") String contentId);

    /**
     * Posts one comment; the body is the LiveComment as JSON.
     */
    @POST("v1/live/comment")
    Observable<BaseResultEntity<Object>> postComment(@Header("Column-Type") String columnType,
                                                     @Query("contextId") String contextId,
                                                     @Body RequestBody body);

    @GET("v1/live/puzzle")
    Observable<BaseResultEntity<Object>> fetchPuzzle(@Query("channel") String channel);

    @GET("v1/live/comment/list")
    Observable<BaseResultEntity<List<LiveComment>>> getCommentList(@Query("channelId") String channelId);

    /**
     * The room of one channel: its state, start and end times and meeting entry.
     */
    @GET("v1/live/room/detail")
    Observable<BaseResultEntity<LiveRoom>> getRoomDetail(@Query("channelId") String channelId);
}
