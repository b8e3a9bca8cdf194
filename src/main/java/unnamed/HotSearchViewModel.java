package unnamed;

import com.huawei.chaspark.ui.main.home.PageRepository;
import androidx.lifecycle.MutableLiveData;

import com.huawei.chaspark.bean.HotSearch;

import java.util.List;

public final class HotSearchViewModel extends BaseViewModel {
    public final PageRepository homeViewModel = new PageRepository();

    public final ResultCallback3<List<HotSearch>> pageState = new ResultCallback3<>();

    public MutableLiveData<List<HotSearch>> getPageState() {
        return this.pageState;
    }

    /**
     * Each call starts another load; results are delivered through pageState.
     */
    public void attach() {
        homeViewModel.loadRecentSearches(pageState);
    }
}
