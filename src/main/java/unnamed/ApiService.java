package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Feedback form: submits one feedback and counts the replies the user has not read.
 */
public interface ApiService {

    /**
     * Body {phoneModel, phoneBrand, appVersion, columnType, browserType, source, problemDescription,
     * contactInfo, attachmentIds, logAttachmentId?}.
     */
    @POST("v1/feedback")
    Observable<BaseResultEntity<Object>> submitFeedback(@Body Map<String, Object> body);

    /**
     * data is the number of unread feedback replies.
     */
    @GET("v1/feedback/unread/count")
    Observable<BaseResultEntity<Integer>> getUnreadCount();
}
