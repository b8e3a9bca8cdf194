/*
 * Loads list data by passing the query and this model's requestState to QueryRepository.queryList.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.util.ListQueryParam;

public class ListQueryViewModel2 extends AppViewModel {
    public ListQueryViewModel2(Application application) {
        super(application);
    }

    @Override // unnamed.AppViewModel
    public LiveData loadList(ListQueryParam listQueryParam) {
        return QueryRepository.queryList(listQueryParam, this.requestState);
    }
}
