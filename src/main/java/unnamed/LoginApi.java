/*
 * Retrofit declaration of the logout call. It sends the Column-Type header with no body and
 * returns the server's result wrapper as an Observable.
 */
package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Logout requested by a web page.
 */
public interface LoginApi {

    @POST("v1/user/logout")
    Observable<BaseResultEntity<Object>> logout(@Header("Column-Type") String columnType);
}
