/*
 * Retrofit interface: each method maps to one HTTP request on a path relative to the client's base
 * URL. Each returns an Observable that emits the parsed response body. Query parameters come from
 * @Query and @QueryMap arguments, @Body objects are serialized by the client's converter, and
 * @Header arguments become request headers. Responses with data are wrapped in BaseResultEntity;
 * the other calls use BaseSimpleResultEntity, which carries only code and message.
 */
package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.base.BaseSimpleResultEntity;
import com.huawei.chaspark.bean.ColumnList;
import com.huawei.chaspark.bean.Domain;
import com.huawei.chaspark.bean.FollowedDynamicsList;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.beansecond.Statement;
import com.huawei.chaspark.ui.main.mine.model.CommentFollowPersionBeanList;
import com.huawei.chaspark.upload.SignatureQo;
import com.huawei.chaspark.upload.UploadInfo;
import com.huawei.chaspark.upload.UploadResult;
import com.huawei.chaspark.upload.UploadSignature;
import com.huawei.chaspark.beansecond.PrivacyUpdate;
import com.huawei.chaspark.beansecond.PrivateInfo;
import com.huawei.chaspark.beansecond.Questionnaire;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Server calls of the start chain: home columns, privacy documents and their signature, the
 * statement agreed on first start, and the questionnaire.
 */
public interface ColumnService {

    /**
     * clientType and scope are sent as query parameters as given.
     */
    @GET("v1/columns")
    Observable<BaseResultEntity<List<ColumnList>>> getColumns(@Query("clientType") String clientType, @Query("scope") String scope);

    /**
     * privacyIds is sent as a single query value; the reply lists the updates of those documents.
     */
    @GET("v1/privacy/updates")
    Observable<BaseResultEntity<List<PrivacyUpdate>>> getPrivacyUpdates(@Query("privacyIds") String privacyIds);

    /**
     * privateInfo goes in the request body; the reply carries only code and message.
     */
    @POST("v1/privacy/sign")
    Observable<BaseSimpleResultEntity> signPrivacy(@Query("privacyIds") String privacyIds, @Body PrivateInfo privateInfo);

    /**
     * The statements are chosen by the types query value, and privateInfo is the body.
     */
    @POST("v1/statement/sign")
    Observable<BaseSimpleResultEntity> submitStatement(@Query("types") String types, @Body PrivateInfo privateInfo);

    /**
     * The questionnaire is fetched by its type as a query value.
     */
    @GET("v1/questionnaire")
    Observable<BaseResultEntity<Questionnaire>> getQuestionnaire(@Query("type") String type);

    /**
     * Sends only the type, with no body.
     */
    @POST("v1/questionnaire/submit")
    Observable<BaseSimpleResultEntity> submitQuestionnaire(@Query("type") String type);

    /**
     * Same list as getColumns, for the basic-science column screen.
     */
    @GET("v1/columns")
    Observable<BaseResultEntity<List<ColumnList>>> getColumnList(@Query("clientType") String clientType, @Query("scope") String scope);

    /**
     * The signed-in user's research domains.
     */
    @GET("v1/user/domains")
    Observable<BaseResultEntity<List<Domain>>> getDomains();

    /**
     * A statement text of a category and type (e.g. "common", "35").
     */
    @GET("v1/statement")
    Observable<BaseResultEntity<Statement>> getStatement(@Query("category") String category, @Query("type") String type);

    /**
     * Sends the same GET request as getStatement.
     */
    @GET("v1/statement")
    Observable<BaseResultEntity<Statement>> fetchStatement(@Query("category") String category, @Query("type") String type);

    /**
     * Same call as submitStatement: signs the statements of the given types with the recorded
     * sign info.
     */
    @POST("v1/statement/sign")
    Observable<BaseSimpleResultEntity> executeStatement(@Query("types") String types, @Body PrivateInfo privateInfo);

    /**
     * queryPrivacy and updateSignatures both send the same POST to v1/statement/sign as
     * submitStatement, with types and a PrivateInfo body.
     */
    @POST("v1/statement/sign")
    Observable<BaseSimpleResultEntity> queryPrivacy(@Query("types") String types, @Body PrivateInfo privateInfo);

    @POST("v1/statement/sign")
    Observable<BaseSimpleResultEntity> updateSignatures(@Query("types") String types, @Body PrivateInfo privateInfo);

    /**
     * Tells the server the user has seen (or not) the notice of the given privacy types.
     */
    @POST("v1/privacy/notice")
    Observable<BaseSimpleResultEntity> noticeReport(@Query("privacyIds") String privacyIds, @Query("read") boolean read);

    /**
     * The field list of one type, returned as a list of FieldType.
     */
    @GET("v1/follow/fields")
    Observable<BaseResultEntity<List<FieldType>>> fetchFieldsByType(@Query("type") String type);

    /**
     * A user's published contents, newest first.
     */
    @GET("v1/user/contents")
    Observable<BaseResultEntity<FollowedDynamicsList>> queryContentList(@Header("Column-Type") String columnType, @Query("nid") String nid, @Query("current") String current, @Query("size") String size);

    /**
     * People to mention: the user's contacts and follows.
     */
    @GET("v1/user/mention/persons")
    Observable<BaseResultEntity<CommentFollowPersionBeanList>> queryFollowPersons(@QueryMap Map<String, String> params);

    /**
     * Keyword search with paging; current and size are passed as strings, and the reply has the
     * same shape as queryFollowPersons.
     */
    @GET("v1/user/mention/search")
    Observable<BaseResultEntity<CommentFollowPersionBeanList>> searchPersons(@Query("keyword") String keyword, @Query("current") String current, @Query("size") String size);

    /**
     * A keyword search of the given kind; the search screen reads only code and message.
     */
    @GET("v1/search/keyword")
    Observable<BaseSimpleResultEntity> requestKeywordSearch(@Query("type") String type, @Query("searchTxt") String text);

    /**
     * Same shape as requestKeywordSearch on the patent path; only code and message are parsed.
     */
    @GET("v1/search/patent")
    Observable<BaseSimpleResultEntity> requestPatentSearch(@Query("type") String type, @Query("searchTxt") String text);

    /**
     * A signed URL (or upload parts) for putting a file into the object store.
     */
    @POST("v1/media/upload/signature")
    Observable<BaseResultEntity<UploadSignature>> getUploadSignature(@Body SignatureQo signatureQo, @Header("X-File-Scene") String scene);

    /**
     * Completes an upload: the file id, name, size, suffix, upload id and part tags.
     */
    @POST("v1/media/upload/complete")
    Observable<BaseResultEntity<UploadResult>> reportUploadInfo(@Header("Column-Type") String columnId, @Body UploadInfo uploadInfo);
}
