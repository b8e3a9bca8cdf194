/*
 * Retrofit interface for the challenge tab. Each method builds a GET request and returns LiveData
 * carrying the wrapped ApiResponse, so the Retrofit instance needs a LiveData call adapter. Pages
 * travel as "current" and "size" strings. Methods that take a column send it as the Column-Type
 * header, not as a query parameter.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.bean.BaseRecommend;
import com.huawei.chaspark.beansecond.PuzzleItemRemoteData;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.bean.SparkAwardRemoteData;
import com.huawei.chaspark.bean.SparkShine;
import com.huawei.chaspark.bean.TCInterestedListItemRemoteData;
import com.huawei.chaspark.bean.TechnicalChallenge;
import com.huawei.chaspark.net.ApiResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Lists of the challenge tab: banners, recommended activities, puzzles, spark shines and spark
 * awards; the column travels as the "Column-Type" header and pages as "current" and "size".
 */
public interface ChallengeService {

    /**
     * Fetches a recommendation slot for a column, with basicMode sent as an int query. The result
     * is a list of BaseRecommend wrappers around activities.
     */
    @GET("v1/content/recommend/slot")
    LiveData<ApiResponse<List<BaseRecommend<RecommendActivityList>>>> fetchBanners(@Header("Column-Type") String columnType,
                                                                                   @Query("slot") String slot,
                                                                                   @Query("basicMode") int basicMode,
                                                                                   @Query("current") String current,
                                                                                   @Query("size") String size);

    /**
     * Takes no parameters: no column header and no paging.
     */
    @GET("v1/content/puzzle/recommend")
    LiveData<ApiResponse<List<RecommendActivityList>>> fetchRecommendList();

    /**
     * Filters and paging both come from the params map, so the caller must put current and size in
     * it to page.
     */
    @GET("v1/content/puzzle/list")
    LiveData<ApiResponse<BaseRecords<PuzzleItemRemoteData>>> fetchPuzzleRecords(@Header("Column-Type") String columnType,
                                                                                @QueryMap Map<String, String> params);

    /**
     * Same endpoint as fetchShineRecords, but without filters.
     */
    @GET("v1/content/shine/list")
    LiveData<ApiResponse<BaseRecords<SparkShine>>> fetchShineFeed(@Header("Column-Type") String columnType,
                                                                  @Query("current") String current,
                                                                  @Query("size") String size);

    /**
     * Retrofit appends the map's entries to the separate current and size queries. A current or
     * size key in the map would send that parameter twice.
     */
    @GET("v1/content/shine/list")
    LiveData<ApiResponse<BaseRecords<SparkShine>>> fetchShineRecords(@Header("Column-Type") String columnType,
                                                                     @QueryMap Map<String, String> params,
                                                                     @Query("current") String current,
                                                                     @Query("size") String size);

    /**
     * type is sent as an int query alongside any extra filters in the map.
     */
    @GET("v1/content/spark/award/list")
    LiveData<ApiResponse<BaseRecords<SparkAwardRemoteData>>> fetchSparkAwards(@Header("Column-Type") String columnType,
                                                                              @Query("current") String current,
                                                                              @Query("size") String size,
                                                                              @Query("type") int type,
                                                                              @QueryMap Map<String, String> params);

    /**
     * Paged by query only; no Column-Type header is sent.
     */
    @GET("v1/content/challenge/interested/list")
    LiveData<ApiResponse<BaseRecords<TCInterestedListItemRemoteData>>> fetchInterestedList(@Query("current") String current,
                                                                                           @Query("size") String size);

    /**
     * Filters come from the map and paging from separate queries, with no column header.
     */
    @GET("v1/content/challenge/list")
    LiveData<ApiResponse<BaseRecords<TechnicalChallenge>>> fetchChallenges(@QueryMap Map<String, String> params,
                                                                           @Query("current") String current,
                                                                           @Query("size") String size);
}
