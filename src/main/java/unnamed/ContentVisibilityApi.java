/*
 * Retrofit endpoint that POSTs a list of ids as the body and returns their content visibility
 * entries as an Observable.
 */
package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.share.ContentVisibility;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ContentVisibilityApi {
    @POST ("v1/content/visible/range")
    Observable<BaseResultEntity<List<ContentVisibility>>> getContentVisibility(@Body List<Long> subIds);
}
