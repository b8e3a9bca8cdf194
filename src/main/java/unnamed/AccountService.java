package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.base.BaseSimpleResultEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Switches the signed-in person to another of their accounts.
 */
public interface AccountService {

    /**
     * Body {nid} of the target account.
     */
    @POST("v1/user/account/switch")
    Observable<BaseResultEntity<BaseSimpleResultEntity>> switchAccount(@Body Map<String, String> body);
}
