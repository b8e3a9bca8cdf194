/*
 * Wraps RecordApi calls that return LiveData of ApiResponse and maps each response to the list of
 * records in its body. A failed response or a missing body becomes an empty list. Three of the
 * fetch methods also post true or false to a caller-supplied MutableLiveData to report whether the
 * response held data.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.net.ApiResponse;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import androidx.lifecycle.MutableLiveData;

public class RecordRepository {
    public RecordApi api = (RecordApi) ApiClientFactory.INSTANCE.create(RecordApi.class);

    /**
     * An unsuccessful response or a null body gives Collections.emptyList(), so callers never
     * receive null from this mapping.
     */
    public static List extractRecords(ApiResponse response) {
        return (response.isSuccessful() && response.body != null)
                ? ((BaseRecords) response.body).getRecords() : Collections.emptyList();
    }

    public static List extractRecordsWithFlag(MutableLiveData callback,
                                              ApiResponse response) {
        // The flag follows the same test as the list: true with the records, or false with an
        // empty list. setValue is allowed here because Transformations.map runs its function on
        // the main thread.
        if (response.isSuccessful() && response.body != null) {
            callback.setValue(true);
            return ((BaseRecords) response.body).getRecords();
        } else {
            callback.setValue(false);
            return Collections.emptyList();
        }
    }

    public static List extractRecordsWithStatus(MutableLiveData callback,
                                                ApiResponse response) {
        if (response.isSuccessful() && response.body != null) {
            callback.setValue(true);
            return ((BaseRecords) response.body).getRecords();
        } else {
            callback.setValue(false);
            return Collections.emptyList();
        }
    }

    public static List extractRecordsWithState(MutableLiveData callback,
                                               ApiResponse response) {
        if (response.isSuccessful() && response.body != null) {
            callback.setValue(true);
            return ((BaseRecords) response.body).getRecords();
        } else {
            callback.setValue(false);
            return Collections.emptyList();
        }
    }

    public LiveData fetchRecords(String token, Map params) {
        // The mapping runs each time the API LiveData emits, and only while the returned LiveData
        // has an active observer.
        return Transformations.map(api.getRecords(token, params),
            response -> extractRecords((ApiResponse) response));
    }

    public LiveData fetchHotspotRecords(String token, Map params,
                                        MutableLiveData callback) {
        // This call always sends the fixed key "academicsHotspotsInsights" and true alongside the
        // caller's params.
        return Transformations.map(api.getHotspotRecords(token, "academicsHotspotsInsights",
                true, params),
            response -> extractRecordsWithFlag(callback, (ApiResponse) response));
    }

    public LiveData fetchCourseRecords(String token, Map params,
                                       MutableLiveData callback) {
        return Transformations.map(api.getCourseRecords(token, params),
            response -> extractRecordsWithStatus(callback, (ApiResponse) response));
    }

    public LiveData fetchRecordsByType(String token, Map params,
                                       MutableLiveData callback) {
        return Transformations.map(api.getRecordsByType(token, params),
            response -> extractRecordsWithState(callback, (ApiResponse) response));
    }
}
