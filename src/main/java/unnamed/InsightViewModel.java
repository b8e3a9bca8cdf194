/*
 * ViewModel that fixes the query key to "common" and sends list queries to QueryRepository.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.util.ListQueryParam;

/** The list of the academic-hotspot insight column ("common"). */
public class InsightViewModel extends AppViewModel {
    public InsightViewModel(Application application) {
        super(application);
        queryKey = "common";
    }

    @Override
    public LiveData queryList(ListQueryParam param) {
        // Passes the caller's parameters along with this model's key and returns QueryRepository's
        // LiveData unchanged.
        return QueryRepository.query(param, queryKey);
    }
}
