/*
 * Retrofit declarations for the feedback endpoints. Each method maps one relative path and sends
 * its inputs as query parameters, a query map, a header or a request body. The voice URL comes
 * back as a Single and everything else as an Observable, all wrapped in BaseResultEntity. Callers
 * subscribe to the returned stream to run the request.
 */
package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.main.mine.model.MineFeedbackRecordBeanList;
import com.huawei.chaspark.ui.main.mine.model.MineFeedbackRecordDetailsBean;
import com.huawei.chaspark.ui.main.mine.model.MineFeedbackRecordDetailsBeanList;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Feedback calls: submit, the user's records, a record's detail, its comment thread, and the
 * playable URL of a voice feedback.
 */
public interface FeedbackApi {

    /**
     * The fields of the feedback form go as one string-to-string body.
     */
    @POST("v1/feedback")
    Observable<BaseResultEntity<Object>> submitFeedback(@Body Map<String, String> body);

    /**
     * data is the playable URL of the voice recording.
     */
    @GET("v1/feedback/voice")
    Single<BaseResultEntity<String>> queryFeedback(@Query("contentId") String contentId, @Query("voiceId") String voiceId, @Query("type") String type);

    /**
     * Every map entry is added as a query parameter, for example paging values.
     */
    @GET("v1/feedback/records")
    Observable<BaseResultEntity<MineFeedbackRecordBeanList>> queryFeedbackRecords(@QueryMap Map<String, String> params);

    @POST("v1/feedback/detail")
    Observable<BaseResultEntity<MineFeedbackRecordDetailsBean>> queryFeedbackDetail(@Body Map<String, Object> body);

    /**
     * The column type travels in the Column-Type header; the map entries go as query parameters.
     */
    @GET("v1/feedback/comments")
    Observable<BaseResultEntity<MineFeedbackRecordDetailsBeanList>> queryComments(@Header("Column-Type") String columnType, @QueryMap Map<String, String> params);

    /**
     * Adds a comment: body {contentId, entityId, pictures, comment, creatorNid}.
     */
    @POST("v1/feedback/comments")
    Observable<BaseResultEntity<Object>> addComment(@Body Map<String, Object> body);
}
