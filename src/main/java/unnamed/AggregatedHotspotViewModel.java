/*
 * Gives the briefings column its list model: the constructor sets queryKey to "briefings", and
 * every list query is answered by QueryRepository with that key.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.util.ListQueryParam;

/** The list of the aggregated academic hotspots ("briefings") column. */
public class AggregatedHotspotViewModel extends AppViewModel {
    public AggregatedHotspotViewModel(Application application) {
        super(application);
        queryKey = "briefings";
    }

    @Override
    public LiveData queryList(ListQueryParam param) {
        return QueryRepository.query(param, queryKey);
    }
}
