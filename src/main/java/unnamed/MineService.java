/*
 * A single Retrofit call returning an Observable of BaseResultEntity, with all parameters taken
 * from the caller's query map.
 */
package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.main.mine.model.MineVersion;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Version check of the "about" screen: the newest version for {clientType, versionNumber}, or no
 * data when the sent version is current.
 */
public interface MineService {

    @GET("v1/app/version/latest")
    Observable<BaseResultEntity<MineVersion>> checkVersion(@QueryMap Map<String, Object> params);
}
