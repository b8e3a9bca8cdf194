/*
 * Retrofit interface for the invite-code screens. Each method returns an RxJava Observable that
 * issues its request when subscribed, with the reply wrapped in BaseResultEntity.
 */
package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.beansecond.HistoryInvitationCodeBean;
import com.huawei.chaspark.ui.main.mine.model.MineInviteCode;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * The signed-in user's invite code: the current or a new one, one by id, its settings, its use
 * scene, and enabling or disabling it.
 */
public interface InviteCodeApi {

    /**
     * isNew "0" returns the current code, "1" issues a new one.
     */
    @GET("v1/user/invite/code")
    Observable<BaseResultEntity<MineInviteCode>> getCodes(@QueryMap Map<String, String> params);

    /**
     * The id fills the path segment, as it does for the enable and disable calls.
     */
    @GET("v1/user/invite/code/{id}")
    Observable<BaseResultEntity<MineInviteCode>> getCodeById(@Path("id") String id);

    /**
     * Body {id, nid, codePeriod, codePeriodUnit, inviteNumberLimit, rolePermission, rolePermissionType}.
     */
    @PUT("v1/user/invite/code")
    Observable<BaseResultEntity<Object>> updateCode(@Body Map<String, Object> body);

    /**
     * Enable and disable are separate POSTs with no body, so the new state is chosen by the path
     * rather than by a flag.
     */
    @POST("v1/user/invite/code/{id}/enable")
    Observable<BaseResultEntity<Object>> enableCode(@Path("id") String id);

    @POST("v1/user/invite/code/{id}/disable")
    Observable<BaseResultEntity<Object>> disableCode(@Path("id") String id);

    /**
     * Body {id, useScene}.
     */
    @PUT("v1/user/invite/code/scene")
    Observable<BaseResultEntity<Object>> saveUseScene(@Body Map<String, Object> body);

    /**
     * Every code the user has issued, newest first.
     */
    @GET("v1/user/invite/code/history")
    Observable<BaseResultEntity<List<HistoryInvitationCodeBean>>> getHistoryCodes();
}
