package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.base.BaseSimpleResultEntity;
import com.huawei.chaspark.bean.ColumnList;
import com.huawei.chaspark.beansecond.PrivacyUpdate;
import com.huawei.chaspark.beansecond.PrivateInfo;
import com.huawei.chaspark.beansecond.Questionnaire;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Server calls of the start chain: home columns, privacy documents and their signature, the
 * statement agreed on first start, and the questionnaire.
 */
public interface ColumnService {

    @GET("v1/columns")
    Observable<BaseResultEntity<List<ColumnList>>> getColumns(@Query("clientType") String clientType, @Query("scope") String scope);

    @GET("v1/privacy/updates")
    Observable<BaseResultEntity<List<PrivacyUpdate>>> getPrivacyUpdates(@Query("privacyIds") String privacyIds);

    @POST("v1/privacy/sign")
    Observable<BaseSimpleResultEntity> signPrivacy(@Query("privacyIds") String privacyIds, @Body PrivateInfo privateInfo);

    @POST("v1/statement/sign")
    Observable<BaseSimpleResultEntity> submitStatement(@Query("types") String types, @Body PrivateInfo privateInfo);

    @GET("v1/questionnaire")
    Observable<BaseResultEntity<Questionnaire>> getQuestionnaire(@Query("type") String type);

    @POST("v1/questionnaire/submit")
    Observable<BaseSimpleResultEntity> submitQuestionnaire(@Query("type") String type);
}
