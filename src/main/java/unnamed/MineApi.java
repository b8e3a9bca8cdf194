/*
 * Retrofit declarations, each returning an Observable of BaseResultEntity that sends the request
 * when subscribed. Request data travels as query parameters, as JSON bodies built from maps, or in
 * headers. Several calls carry a Column-Type header whose value the caller chooses. getUserInfo
 * and queryUserInfo hit the same path and differ only in name.
 */
package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.base.BaseSimpleResultEntity;
import com.huawei.chaspark.bean.InvitSpitting;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.ui.main.mine.model.MeetingList;
import com.huawei.chaspark.ui.main.mine.model.MineImageBean;
import com.huawei.chaspark.ui.main.mine.model.MineUserCard;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The "mine" tab's calls: the signed-in user's info and card, nickname, school authentication,
 * meetings, avatar upload, attachment download links, account switch and logout.
 */
public interface MineApi {

    @GET("v1/user/info")
    Observable<BaseResultEntity<UserInfo>> getUserInfo();

    /**
     * Same call as getUserInfo; the publish screens read the speaking-ban info from it.
     */
    @GET("v1/user/info")
    Observable<BaseResultEntity<UserInfo>> queryUserInfo();

    /**
     * Card of the user given by nid; type is sent alongside as a second query parameter.
     */
    @GET("v1/user/card")
    Observable<BaseResultEntity<MineUserCard>> getUserCard(@Query("nid") String nid, @Query("type") String type);

    /**
     * Sends key and value as query parameters and reads the reply data as InvitSpitting.
     */
    @GET("v1/user/options")
    Observable<BaseResultEntity<InvitSpitting>> getOptions(@Query("key") String key, @Query("value") String value);

    /**
     * Paged by the current and size query parameters chosen by the caller.
     */
    @GET("v1/user/meetings")
    Observable<BaseResultEntity<MeetingList>> getMeetingList(@Query("current") int current, @Query("size") int size);

    /**
     * Saves the nickname: body {nickname}.
     */
    @POST("v1/user/nickname")
    Observable<BaseResultEntity<BaseSimpleResultEntity>> addNickname(@Body Map<String, Object> body);

    /**
     * data "0" when the nickname is free.
     */
    @GET("v1/user/nickname/check")
    Observable<BaseResultEntity<String>> checkNickname(@Query("nickname") String nickname);

    /**
     * The body keys are not fixed here; the caller builds the map.
     */
    @POST("v1/user/account/switch")
    Observable<BaseResultEntity<BaseSimpleResultEntity>> switchAccount(@Body Map<String, String> body);

    /**
     * Code "0" when the email is already bound to an account.
     */
    @POST("v1/user/auth/email/check")
    Observable<BaseResultEntity<Object>> checkEmail(@Body Map<String, String> body);

    /**
     * School teacher authentication: body {name, email, school, type}.
     */
    @POST("v1/user/auth")
    Observable<BaseResultEntity<Object>> submitAuth(@Body Map<String, String> body);

    /**
     * A POST that carries the email as a query parameter, with no body.
     */
    @POST("v1/user/auth/email/unbind")
    Observable<BaseResultEntity<Object>> unbindEmail(@Query("email") String email);

    /**
     * data is the download URL of the attachment.
     */
    @GET("v1/media/attachment/url")
    Observable<BaseResultEntity<String>> getDownloadUrl(@Header("Column-Type") String column, @Query("attachmentId") String attachmentId, @Query("columnType") String columnType);

    /**
     * Uploads an image; headers carry X-File-Scene.
     */
    @Multipart
    @POST("v1/media/image/upload")
    Observable<BaseResultEntity<MineImageBean>> uploadImage(@Part MultipartBody.Part file, @HeaderMap Map<String, String> headers);

    /**
     * Sends only the Column-Type header; the reply data is untyped.
     */
    @POST("v1/user/logout")
    Observable<BaseResultEntity<Object>> logout(@Header("Column-Type") String columnType);
}
