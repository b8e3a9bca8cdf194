package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.message.model.MessageBeanList;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Message centre calls.
 */
public interface MessageApi {

    /**
     * Unread messages of a type after a creation time, with the unread total.
     */
    @GET("v1/messages/unread")
    Observable<BaseResultEntity<MessageBeanList>> getUnreadMessages(@QueryMap Map<String, Object> params);
}
