package unnamed;

import com.huawei.chaspark.ui.main.home.PageRepository;
import androidx.lifecycle.MutableLiveData;

public final class HotSearchViewModel extends BaseViewModel {
    public final PageRepository homeViewModel = new PageRepository();

    public final ResultCallback3 pageState = new ResultCallback3();

    public MutableLiveData getPageState() {
        return this.pageState;
    }

    /**
     * Each call starts another load; results are delivered through pageState.
     */
    public void attach() {
        homeViewModel.loadRecentSearches(pageState);
    }
}
