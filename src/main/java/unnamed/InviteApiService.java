/*
 * Retrofit interface in which each method maps to one endpoint relative to the client's base URL.
 * Each returns an RxJava Single that makes the request when subscribed and emits one wrapped
 * result or an error. Bodies typed as maps are serialized as given, so their key names must match
 * what the server reads.
 */
package unnamed;

import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.main.mine.model.EducationInfo;
import com.huawei.chaspark.ui.main.mine.model.IdentityData;
import com.huawei.chaspark.ui.main.mine.model.JobInfo;
import com.huawei.chaspark.ui.main.mine.model.MineImageBean;
import com.huawei.chaspark.ui.main.mine.model.MineInviteRecord;
import com.huawei.chaspark.ui.main.mine.model.MineSettingMessage;
import com.huawei.chaspark.ui.main.mine.model.MineUserCard;
import com.huawei.chaspark.ui.main.mine.model.ResearchDirections;

import io.reactivex.rxjava3.core.Single;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Account calls of the settings and account screens: invite records, admin message setting,
 * logout, share report, the user card and its basic info, education and jobs, identity and
 * research-direction dictionaries, verification codes and bound accounts.
 */
public interface InviteApiService {

    /**
     * Column-Type is sent as a request header, and the map's entries become query parameters, so
     * an empty map sends none.
     */
    @GET("v1/user/invite/records")
    Single<BaseResultEntity<BaseRecords<MineInviteRecord>>> getInviteRecords(@Header("Column-Type") String columnType, @QueryMap Map<String, String> params);

    @GET("v1/user/setting/message")
    Single<BaseResultEntity<MineSettingMessage>> getSettingMessage();

    @POST("v1/user/setting/message")
    Single<BaseResultEntity<Object>> saveSettingMessage(@Body Map<String, String> body);

    /**
     * Logout carries only the Column-Type header and no body.
     */
    @POST("v1/user/logout")
    Single<BaseResultEntity<Object>> logout(@Header("Column-Type") String columnType);

    /**
     * Reports a share: body {contentId, ...} as ShareDialog builds it.
     */
    @POST("v1/content/share")
    Single<BaseResultEntity<Object>> postShare(@Body Map<String, Object> body);

    /**
     * nid and type go in the query string, and Retrofit leaves out any that are null.
     */
    @GET("v1/user/card")
    Single<BaseResultEntity<MineUserCard>> fetchUserCard(@Query("nid") String nid, @Query("type") String type);

    /**
     * The new name travels as a query parameter on a PUT, not in a body.
     */
    @PUT("v1/user/name")
    Single<BaseResultEntity<Object>> updateName(@Query("name") String name);

    /**
     * body {headImg, name, nid, signature, email, isSynDomain, ...}.
     */
    @PUT("v1/user/basic")
    Single<BaseResultEntity<Object>> updateBasicInfo(@Body Map<String, Object> body);

    /**
     * The image is one multipart part, and the header map adds request headers to this call only.
     */
    @Multipart
    @POST("v1/media/image/upload")
    Single<BaseResultEntity<MineImageBean>> uploadHeadImg(@Part MultipartBody.Part file, @HeaderMap Map<String, String> headers);

    @POST("v1/user/education")
    Single<BaseResultEntity<String>> addEducation(@Body EducationInfo education);

    /**
     * The id fills {id} in the path and is URL-encoded by Retrofit.
     */
    @DELETE("v1/user/education/{id}")
    Single<BaseResultEntity<Object>> deleteEducation(@Path("id") String id);

    @POST("v1/user/job")
    Single<BaseResultEntity<JobInfo>> addJob(@Body JobInfo job);

    @DELETE("v1/user/job/{id}")
    Single<BaseResultEntity<Object>> deleteJob(@Path("id") String id);

    /**
     * Identity types and research directions share one dictionary endpoint. The type value picks
     * the dictionary, and the declared return type decides how the reply is parsed.
     */
    @GET("v1/content/dict/type")
    Single<BaseResultEntity<IdentityData>> getIdentityType(@Query("type") String type);

    @GET("v1/content/dict/type")
    Single<BaseResultEntity<ResearchDirections>> getResearchDirections(@Query("type") String type);

    /**
     * body {type, authenticationMode (0 phone, 1 email), keyWord, areaCode}.
     */
    @POST("v1/user/verify-code")
    Single<BaseResultEntity<Object>> sendCode(@Body Map<String, Object> body);

    /**
     * body {code, type}.
     */
    @POST("v1/user/account/bind")
    Single<BaseResultEntity<Object>> bindAccount(@Body Map<String, Object> body);

    /**
     * body {code, authenticationMode, keyWord, uid, areaCode}.
     */
    @POST("v1/user/account/unbind")
    Single<BaseResultEntity<Object>> unbindAccount(@Body Map<String, Object> body);
}
