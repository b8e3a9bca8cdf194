/*
 * Retrofit declaration of the recommend-slot GET request. The column type is sent as a Column-Type
 * header, and the slot, basic mode and paging values are sent as query parameters. The result is
 * wrapped in LiveData.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.bean.BaseRecommend;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.net.ApiResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface RecommendApi {
    @GET("v1/content/recommend/slot")
    LiveData<ApiResponse<List<BaseRecommend<RecommendActivityList>>>> fetchRecommendSlot(@Header("Column-Type") String columnType, @Query("slot") String slot, @Query("basicMode") int basicMode, @Query("current") String current, @Query("size") String size);
}
