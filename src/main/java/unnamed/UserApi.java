/*
 * Declares one GET, with no parameters, that returns the signed-in user's UserInfo inside the
 * server's result wrapper.
 */
package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.UserInfo;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

/**
 * The signed-in user's info, read for its speaking-ban fields before publishing.
 */
public interface UserApi {

    @GET("v1/user/info")
    Observable<BaseResultEntity<UserInfo>> getUserInfo();
}
