/*
 * Paging state for one result list, kept in a ViewModel so it outlives configuration changes. The
 * two flags are LiveData for observers, and the page number is a plain field the caller updates.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The paging state of one result list: the last page loaded, whether more pages can be loaded,
 * and whether a request is running.
 */
public final class PagingViewModel extends ViewModel {
    /**
     * Starts with no value, so observers receive nothing until the first setLoadFinished, which
     * stores its argument as passed.
     */
    private final MutableLiveData<Boolean> loadFinished = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    /**
     * Starts at 1 and changes only through setCurrentPage.
     */
    private int currentPage = 1;

    public LiveData<Boolean> getLoadFinished() {
        return loadFinished;
    }

    public void setLoadFinished(boolean morePages) {
        // setValue must be called on the main thread, as is also true for setLoading.
        loadFinished.setValue(morePages);
    }

    public LiveData<Boolean> getLoadingLive() {
        return loading;
    }

    public void setLoading(boolean value) {
        loading.setValue(value);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        this.currentPage = page;
    }
}
