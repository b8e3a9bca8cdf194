/*
 * List view model that tags every query as "thesis", changing the parameter object in place, then
 * queries QueryRepository with this model's query key.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.util.ListQueryParam;

public class ThesisListViewModel extends AppViewModel {
    public ThesisListViewModel(Application application) {
        super(application);
    }

    @Override
    public LiveData queryList(ListQueryParam param) {
        param.setThesisType("thesis");
        return QueryRepository.query(param, this.queryKey);
    }
}
