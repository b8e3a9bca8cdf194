/*
 * Forwards list queries to RecordRepository. Each method turns a ListQueryParam into a query map
 * and pairs it with a fixed resource key. getHotspots lets the repository supply the LiveData,
 * while the other methods pass a caller-owned MutableLiveData target and return whatever the
 * repository gives back.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.util.ListQueryParam;
import androidx.lifecycle.MutableLiveData;

public class ListFetcher {
    public RecordRepository repository;

    public ListFetcher(RecordRepository recordRepository) {
        repository = recordRepository;
    }

    public LiveData getHotspots(ListQueryParam param) {
        return repository.fetchRecords("hotspots", param.toQueryMap());
    }

    /**
     * The "hotspots" key goes to three repository methods, and these wrappers differ only in which
     * method receives it.
     */
    public LiveData fetchHotspots(ListQueryParam param, MutableLiveData target) {
        return repository.fetchHotspotRecords("hotspots", param.toQueryMap(), target);
    }

    public LiveData fetchBriefingMinutes(ListQueryParam param, MutableLiveData target) {
        return repository.fetchCourseRecords("stwBriefingMinutes", param.toQueryMap(), target);
    }

    public LiveData fetchHotspotsWithCallback(ListQueryParam param, MutableLiveData target) {
        return repository.fetchRecordsByType("hotspots", param.toQueryMap(), target);
    }

    public LiveData fetchThesis(ListQueryParam param, MutableLiveData target) {
        return repository.fetchRecordsByType("thesis", param.toQueryMap(), target);
    }

}
