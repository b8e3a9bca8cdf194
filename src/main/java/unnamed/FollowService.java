/*
 * A Retrofit interface in which each method maps to one HTTP call. The result arrives as an RxJava
 * Observable wrapped in the app's BaseResultEntity or BaseSimpleResultEntity envelope. Paths are
 * relative to the Retrofit base url. Paging values are passed as strings, so callers convert them,
 * and Retrofit leaves a null @Query value out of the url.
 */
package unnamed;

import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.base.BaseSimpleResultEntity;
import com.huawei.chaspark.bean.FollowedDynamicsList;
import com.huawei.chaspark.bean.RecommendFollow;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.beansecond.RecommendedArticlesList;
import com.huawei.chaspark.beansecond.UserState;
import com.huawei.chaspark.ui.message.model.MessageFollow;
import com.huawei.chaspark.ui.message.model.SystemMessage;
import com.huawei.chaspark.ui.post.bean.QueryResult;
import com.huawei.chaspark.ui.post.bean.UploadedImage;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Follow-tab and publishing calls: followed dynamics, recommended users and articles, the user's
 * follow state, followed fields, system messages, drafts, thesis links and uploads. userToken goes
 * in the X-Authorization header.
 */
public interface FollowService {

    /**
     * Paged by lastId and limit rather than by page number.
     */
    @GET("v1/follow/dynamics")
    Observable<BaseResultEntity<FollowedDynamicsList>> getFollowedDynamics(@Query("userId") String userId, @Query("lastId") String lastId, @Query("limit") String limit);

    /**
     * Page-number paging: pageNum is sent as current and pageSize as size.
     */
    @GET("v1/follow/articles")
    Observable<BaseResultEntity<RecommendedArticlesList>> getAttentionArticles(@Query("userId") String userId, @Query("current") String pageNum, @Query("size") String pageSize);

    @GET("v1/follow/users")
    Observable<BaseResultEntity<List<RecommendFollow>>> getRecommendedUsers(@Query("userId") String userId, @Query("lastId") String lastId, @Query("limit") String limit);

    @GET("v1/follow/recommend/follows")
    Observable<BaseResultEntity<List<RecommendFollow>>> getRecommendedFollows(@Query("userId") String userId, @Query("lastId") String lastId, @Query("limit") String limit);

    /**
     * Takes no parameters and sends no X-Authorization header.
     */
    @GET("v1/follow/state")
    Observable<BaseResultEntity<UserState>> getUserState();

    /**
     * Each map entry becomes a query parameter. Retrofit throws on a null key or null value in the
     * map.
     */
    @GET("v1/messages/system")
    Observable<BaseResultEntity<SystemMessage<MessageFollow>>> getSystemMessages(@QueryMap Map<String, Object> params);

    @GET("v1/follow/records")
    Observable<BaseResultEntity<BaseRecords<Object>>> getByTarget(@QueryMap Map<String, String> params);

    /**
     * source and code fill the two path segments and are URL-encoded by Retrofit.
     */
    @GET("v1/follow/link/{source}/{code}")
    Observable<BaseSimpleResultEntity> getByPair(@Path("source") String source, @Path("code") String code);

    /**
     * The same path as getByPair with "/alt" appended.
     */
    @GET("v1/follow/link/{source}/{code}/alt")
    Observable<BaseSimpleResultEntity> getByPairAlt(@Path("source") String source, @Path("code") String code);

    @GET("v1/follow/list")
    Observable<BaseResultEntity<List<Object>>> getDefault();

    /**
     * The title, authors, source, summary and content the server reads from an article link
     * (arxiv and chinaxiv links) for the reprint form of the given column.
     */
    @GET("v1/content/link/query")
    Observable<BaseResultEntity<QueryResult>> queryLink(@Query("columnType") String columnType, @Query("link") String link);

    @GET("v1/content/article/{articleId}")
    Observable<BaseResultEntity<Object>> fetch(@Header("X-Authorization") String userToken, @Path("articleId") String articleId);

    /**
     * body is the DraftPayload JSON with saveDraft true.
     */
    @POST("v1/content/article/draft")
    Observable<BaseResultEntity<Object>> saveDraft(@Header("X-Authorization") String userToken, @Body RequestBody body);

    /**
     * body is the DraftPayload JSON with saveDraft false.
     */
    @POST("v1/content/article/publish")
    Observable<BaseResultEntity<Object>> publishDraft(@Header("X-Authorization") String userToken, @Body RequestBody body);

    /**
     * body {thesisLink}.
     */
    @POST("v1/content/thesis/link")
    Observable<BaseResultEntity<Object>> submitThesisLink(@Header("X-Authorization") String userToken, @Body RequestBody body);

    @Multipart
    @POST("v1/media/file/upload")
    Observable<BaseResultEntity<Object>> uploadFile(@Part MultipartBody.Part file, @Header("X-Authorization") String userToken);

    @Multipart
    @POST("v1/media/file/upload/{storage}")
    Observable<BaseResultEntity<Object>> uploadFileToStorage(@Path("storage") String storage, @Part MultipartBody.Part file, @Header("X-Authorization") String userToken);

    /**
     * Sends no token. The scene goes in the X-File-Scene header.
     */
    @Multipart
    @POST("v1/media/image/upload")
    Observable<BaseResultEntity<UploadedImage>> imageUpload(@Part MultipartBody.Part file, @Header("X-File-Scene") String scene);

    /**
     * The same endpoint as the method above, with publishText added as the text query parameter.
     */
    @Multipart
    @POST("v1/media/image/upload")
    Observable<BaseResultEntity<UploadedImage>> imageUpload(@Query("text") String publishText, @Part MultipartBody.Part file, @Header("X-File-Scene") String scene);

    /**
     * type is sent as a query parameter to choose which field list is returned.
     */
    @GET("v1/follow/fields")
    Observable<BaseResultEntity<List<FieldType>>> getFieldList(@Query("type") String type);

    /**
     * body: the chosen fields; an empty list follows none.
     */
    @POST("v1/follow/fields")
    Observable<BaseResultEntity<Object>> submitFollow(@Body List<FieldType> fields);
}
