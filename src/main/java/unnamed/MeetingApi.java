/*
 * Declares the Retrofit calls behind the meeting column screen. Each call returns an RxJava
 * Observable of the server's result envelope, and MeetingViewModel uses the data only when the
 * code is "0". Every call sends a Column-Type header. The two list calls also take page, size and
 * filter as a query map.
 */
package unnamed;

import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.main.home.meeting.bean.EventRemoteData;
import com.huawei.chaspark.ui.main.home.meeting.bean.EventVideoRemoteData;
import com.huawei.chaspark.ui.main.home.meeting.bean.MeetingBriefData;

import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

/**
 * Server calls of the academic meeting column: its popular meetings and the pages of its forum
 * activity and forum video lists.
 */
public interface MeetingApi {
    @GET("v1/content/meeting/popular")
    Observable<BaseResultEntity<List<MeetingBriefData>>> getPopularMeetings(@Header("Column-Type") String column);

    /**
     * MeetingViewModel.loadPage passes the category name, such as stwForumActivity, as the
     * Column-Type header here, not the column type stw; the same holds for getForumVideos.
     */
    @GET("v1/content/activity")
    Observable<BaseResultEntity<BaseRecords<EventRemoteData>>> getForumActivities(@Header("Column-Type") String column,
            @QueryMap Map<String, String> params);

    @GET("v1/video/list")
    Observable<BaseResultEntity<BaseRecords<EventVideoRemoteData>>> getForumVideos(@Header("Column-Type") String column,
            @QueryMap Map<String, String> params);
}
