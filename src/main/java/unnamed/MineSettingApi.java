/*
 * Retrofit calls returning Observables of BaseResultEntity. Message settings are read with a GET
 * and written back whole with a POST body on the same path.
 */
package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.main.mine.model.MineSettingMessage;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Settings screens: the user's notification switches and the home pattern read after a mode change.
 */
public interface MineSettingApi {

    @GET("v1/user/setting/message")
    Observable<BaseResultEntity<MineSettingMessage>> fetchMessageSettings();

    /**
     * Saves the whole set: body {id, nid, orgPubContent, orgPubActivity, userPublish, follow, likes,
     * favorite, comment, mentionMe, adminSwitch}, each switch 1 or 0.
     */
    @POST("v1/user/setting/message")
    Observable<BaseResultEntity<Object>> saveMessageSettings(@Body Map<String, Object> body);

    /**
     * The caller supplies the Column-Type header; the reply data is typed only as Object.
     */
    @GET("v1/user/setting/pattern")
    Observable<BaseResultEntity<Object>> fetchHomePattern(@Header("Column-Type") String columnType);
}
