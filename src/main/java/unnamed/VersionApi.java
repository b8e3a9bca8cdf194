/*
 * Declares one GET whose query parameters all come from the caller's map, and whose wrapped
 * MineVersion may be empty.
 */
package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.main.mine.model.MineVersion;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * App version check: the newest version for a client type, or no data when the sent version is
 * current.
 */
public interface VersionApi {

    /**
     * The caller's map supplies every query key, so the client type and version keys are chosen
     * there.
     */
    @GET("v1/app/version/latest")
    Observable<BaseResultEntity<MineVersion>> getLatestVersion(@QueryMap Map<String, String> params);
}
