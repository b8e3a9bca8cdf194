/*
 * Declares the Retrofit call for college search. It sends a GET with the keyword as a query
 * parameter and the column type as a request header, and emits one wrapped list of results per
 * call.
 */
package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.puzzle.bean.CollegeSearchResult;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * College search for the puzzle contact form.
 */
public interface SearchApi {

    @GET("v1/content/search/college")
    Observable<BaseResultEntity<List<CollegeSearchResult>>> search(@Header("Column-Type") String columnType,
                                                                   @Query("keyword") String keyword);
}
