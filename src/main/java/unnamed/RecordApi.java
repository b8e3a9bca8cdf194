/*
 * Declares Retrofit endpoints that return LiveData-wrapped ApiResponse values holding paged
 * AcademicHotspot records, so callers such as QueryRepository can map them without managing calls.
 * Every method sends the column in a header and the remaining filters as query parameters.
 * getHotspotRecords adds explicit columnType and hotspot query parameters on top of the map.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.bean.AcademicHotspot;
import com.huawei.chaspark.net.ApiResponse;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Paged record lists of the hotspot, thesis and briefing-minutes columns; the column travels as
 * the "Column-Type" header.
 */
public interface RecordApi {

    /**
     * All paging and filter keys come from the caller's map.
     */
    @GET("v1/content/thesis")
    LiveData<ApiResponse<BaseRecords<AcademicHotspot>>> getRecords(@Header("Column-Type") String columnType,
                                                                   @QueryMap Map<String, String> params);

    /**
     * Same list as getRecords, narrowed to one sub-column.
     */
    @GET("v1/content/thesis")
    LiveData<ApiResponse<BaseRecords<AcademicHotspot>>> getHotspotRecords(@Header("Column-Type") String columnType,
                                                                          @Query("columnType") String subColumn,
                                                                          @Query("hotspot") boolean hotspot,
                                                                          @QueryMap Map<String, String> params);

    /**
     * This uses a different path from the thesis endpoints. QueryRepository.queryList calls it for
     * the briefing minutes.
     */
    @GET("v1/minutes/list")
    LiveData<ApiResponse<BaseRecords<AcademicHotspot>>> getCourseRecords(@Header("Column-Type") String columnType,
                                                                         @QueryMap Map<String, String> params);

    /**
     * Same path and parameters as getRecords; only the method name differs.
     */
    @GET("v1/content/thesis")
    LiveData<ApiResponse<BaseRecords<AcademicHotspot>>> getRecordsByType(@Header("Column-Type") String columnType,
                                                                         @QueryMap Map<String, String> params);
}
