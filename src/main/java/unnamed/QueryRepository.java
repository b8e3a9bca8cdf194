/*
 * Wraps the record endpoints in static methods that return LiveData. Each call lazily obtains the
 * one shared RecordApi, sends the parameters as a query map, and maps the response through
 * RecordRepository.extractRecords so observers get a plain record list. queryList also reports the
 * received count to a LiveData the caller supplies, as a side effect of that mapping.
 */
package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.huawei.chaspark.net.ApiResponse;
import com.huawei.chaspark.util.ListQueryParam;

import java.util.List;

/**
 * Runs the record-list queries of the hotspot sub-columns through RecordApi; each result is the
 * list of records of the response body, an empty list when the call failed.
 */
public final class QueryRepository {
    /**
     * The column sent when a view model names none.
     */
    public static final String DEFAULT_COLUMN = "hotspots";

    private static RecordApi api;

    private QueryRepository() {
    }

    /**
     * Synchronized so that concurrent first calls create only one RecordApi, which every later
     * query reuses.
     */
    private static synchronized RecordApi api() {
        if (api == null) {
            api = ApiClientFactory.INSTANCE.create(RecordApi.class);
        }
        return api;
    }

    /**
     * The records of the list named by queryKey (sent as the column), filtered by the parameters.
     */
    public static LiveData query(ListQueryParam param, String queryKey) {
        // A null or empty key falls back to the default. For example, a null key sends "hotspots"
        // as the Column-Type header.
        String column = TextUtils.isEmpty(queryKey) ? DEFAULT_COLUMN : queryKey;
        return Transformations.map(api().getRecords(column, param.toQueryMap()),
                response -> RecordRepository.extractRecords((ApiResponse) response));
    }

    /**
     * The briefing minutes (the hotspot column's Essential page); the number of records received
     * (0 when the call failed) is posted to state when each response arrives.
     */
    public static LiveData queryList(ListQueryParam param, MutableLiveData<Integer> state) {
        return Transformations.map(api().getCourseRecords("stwBriefingMinutes", param.toQueryMap()), response -> {
            List records = RecordRepository.extractRecords((ApiResponse) response);
            if (state != null) {
                // Transformations.map runs this function on the main thread, so setValue can be
                // used here. A null list is reported as 0.
                state.setValue(records == null ? 0 : records.size());
            }
            return records;
        });
    }
}
