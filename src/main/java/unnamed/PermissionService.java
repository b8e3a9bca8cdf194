package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.UserInfo;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The permissions of the current session for one scene ("home" after a logout), asked on the
 * shared client so the session headers go along.
 */
public interface PermissionService {

    /**
     * Retrofit GET whose scene query parameter picks the permission set; the answer arrives as an
     * Observable of the usual result envelope holding UserInfo.
     */
    @GET("v1/user/permissions")
    Observable<BaseResultEntity<UserInfo>> getPermissions(@Query("scene") String scene);
}
