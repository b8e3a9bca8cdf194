package unnamed;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.bean.BaseRecommend;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.net.ApiResponse;

import java.util.List;

public interface RecommendApi {
    /**
     * Column type travels as a header, while paging uses the "current" and "size" query strings.
     */
    @RequestPath("v1/content/recommend/slot")
    LiveData<ApiResponse<List<BaseRecommend<RecommendActivityList>>>> fetchRecommendSlot(@RequestHeader("Column-Type") String str, @RequestQuery("slot") String str2, @RequestQuery("basicMode") int i, @RequestQuery("current") String str3, @RequestQuery("size") String str4);
}
