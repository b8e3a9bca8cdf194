/*
 * Loads a page of the list by passing the query and the inherited listData to the inherited
 * repository, and returns its LiveData.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.util.ListQueryParam;

public class SparksListViewModel extends AppViewModel {
    public SparksListViewModel(Application application) {
        super(application);
    }

    @Override
    public LiveData loadList(ListQueryParam listQueryParam) {
        return this.repository.loadList(listQueryParam, this.listData);
    }
}
