/*
 * Declares two GETs of the same permissions endpoint: one carries the session explicitly as
 * headers plus a quiet flag, and the other sends no arguments.
 */
package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.UserInfo;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The signed-in user with the permissions of each column, fetched on RetrofitManager's own client
 * (which adds no session headers and keeps the cookies the answer sets, the CSRF token among
 * them). The session goes out in the arguments; without a token the guest's entry is asked for.
 */
public interface UserPermissionApi {

    /**
     * The authorization and cookie values are placed directly in the request headers, and quiet is
     * sent as a query parameter.
     */
    @GET("v1/user/permissions")
    Observable<BaseResultEntity<UserInfo>> getSpecificPermissionsList(@Header("X-Authorization") String authorization,
                                                                       @Header("Cookie") String cookie,
                                                                       @Query("quiet") boolean quiet);

    /**
     * Takes no arguments, so the request carries only what the client itself adds.
     */
    @GET("v1/user/permissions")
    Observable<BaseResultEntity<UserInfo>> getPermissionsList();
}
