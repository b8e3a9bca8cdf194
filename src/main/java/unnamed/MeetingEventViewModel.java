/*
 * Supplies meeting event lists. queryList turns the query parameters into a map and asks
 * MeetingRepository for remote data. It then maps each emitted list of EventRemoteData into
 * MeetingEventData.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.huawei.chaspark.ui.main.home.meeting.bean.EventRemoteData;
import com.huawei.chaspark.ui.main.home.meeting.bean.MeetingEventData;
import com.huawei.chaspark.util.ListQueryParam;

import java.util.List;
import java.util.stream.Collectors;

public class MeetingEventViewModel extends AppViewModel {
    /**
     * The repository is built here with its own remote data source, one per view model.
     */
    public MeetingRepository repository = new MeetingRepository(new MeetingRemoteDataSource());

    public MeetingEventViewModel(Application application) {
        super(application);
    }

    @Override
    public LiveData<List<MeetingEventData>> queryList(ListQueryParam param) {
        // Transformations.map reruns the conversion on each emission of the repository's LiveData,
        // on the main thread, while the result is observed.
        return Transformations.map(
            repository.query(param.toQueryMap(), requestState),
            list -> toMeetingEventDataList((List<EventRemoteData>) list));
    }

    public static List<MeetingEventData> toMeetingEventDataList(List<EventRemoteData> list) {
        // Order is kept: the result has one MeetingEventData per input item, in the same order.
        return list.stream().map(MeetingEventViewModel::toMeetingEventData)
            .collect(Collectors.toList());
    }

    public static MeetingEventData toMeetingEventData(EventRemoteData data) {
        MeetingEventData eventData = new MeetingEventData(data);
        return eventData;
    }
}
