/*
 * Retrofit declarations for the message centre. Each returns an RxJava Observable wrapping the
 * server reply in BaseResultEntity, and the request is sent when the Observable is subscribed. The
 * system list takes its filters and paging from a caller-built query map. The account list takes
 * no arguments.
 */
package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.message.model.MessageBean;
import com.huawei.chaspark.ui.message.model.OfficialAccountMessage;
import com.huawei.chaspark.ui.message.model.SystemMessage;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Query;

/**
 * Message centre lists: the notices of one system or official account, the official accounts
 * with their unread counts, and attachment uploads under an object key.
 */
public interface MessageListApi {

    /**
     * Notices of a message type (and account type) older than lastCreateTime, at most limit of
     * them.
     */
    @GET("v1/messages/system")
    Observable<BaseResultEntity<SystemMessage<MessageBean>>> getSystemMessageList(@QueryMap Map<String, Object> params);

    @GET("v1/messages/accounts")
    Observable<BaseResultEntity<List<OfficialAccountMessage>>> getOfficialAccounts();

    /**
     * Multipart is needed so the MultipartBody.Part goes out as a form part, while objectKey
     * travels in the URL query.
     */
    @Multipart
    @POST("v1/media/object/upload")
    Observable<BaseResultEntity<Object>> uploadObject(@Query("objectKey") String objectKey, @Part MultipartBody.Part file);
}
