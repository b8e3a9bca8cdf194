/*
 * Holds the state for a hot-search page: attach asks a PageRepository to load recent searches into
 * pageState, and callers read the resulting list through getPageState.
 */
package unnamed;

import com.huawei.chaspark.ui.main.home.PageRepository;
import androidx.lifecycle.MutableLiveData;

import com.huawei.chaspark.bean.HotSearch;

import java.util.List;

public final class HotSearchViewModel extends BaseViewModel {
    public final PageRepository homeViewModel = new PageRepository();

    public final ResultLiveData<List<HotSearch>> pageState = new ResultLiveData<>();

    public MutableLiveData<List<HotSearch>> getPageState() {
        return this.pageState;
    }

    public void attach() {
        homeViewModel.loadRecentSearches(pageState);
    }
}
