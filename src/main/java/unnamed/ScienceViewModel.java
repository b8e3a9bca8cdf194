/*
 * Keeps the loaded basic-science contents across pages and exposes them with a refresh state for
 * the list. refreshContents and loadMore both go through loadPage. It turns each remote item into
 * a BasicScienceItemData, updates contents and page on success, and sets refreshState to one of
 * RefreshStateHelper's codes. The subject columns are loaded separately and handed to
 * ColumnListViewModel.postBasicSciences together with the subjects LiveData. All subscriptions are
 * kept in disposables and dropped in onCleared.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.bean.ColumnList;
import com.huawei.chaspark.ui.main.home.science.bean.BasicScienceItemData;
import com.huawei.chaspark.ui.main.home.science.bean.BasicScienceRemoteItemData;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Basic-science column: the paged content list with its refresh state, and the subject columns
 * (level-2 columns under basicSciences).
 */
public class ScienceViewModel extends BaseViewModel {
    public static final String COLUMN = "basicSciences";
    public static final int PAGE_SIZE = 10;

    public final ChasparkApi api = ApiClientFactory.INSTANCE.create(ChasparkApi.class);
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final MutableLiveData<List> contentList = new MutableLiveData<>();
    public final MutableLiveData<Integer> refreshState = new MutableLiveData<>();
    public final MutableLiveData<List<ColumnList>> subjects = new MutableLiveData<>();
    /**
     * Every page loaded so far, in order; contentList always gets a copy of it.
     */
    public final List<BasicScienceItemData> contents = new ArrayList<>();
    /**
     * The last page loaded successfully, 0 before any load. A failed load leaves it unchanged, so
     * loadMore asks for the same page again.
     */
    public int page = 0;

    public LiveData<List> getContentList() {
        return contentList;
    }

    public LiveData<Integer> getRefreshState() {
        return refreshState;
    }

    public LiveData<List<ColumnList>> getSubjects() {
        return subjects;
    }

    public void refreshContents() {
        loadPage(1);
    }

    public void loadMore() {
        loadPage(page + 1);
    }

    /**
     * Page 1 replaces the list, later pages append to it; a short page means no more data.
     */
    private void loadPage(int pageNo) {
        disposables.add(api.getBasicScienceList(COLUMN, pageNo, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Data is used only when the code is "0"; any other code counts as a failure,
                    // like a thrown error.
                    BaseRecords<BasicScienceRemoteItemData> records = "0".equals(result.getCode()) ? result.getData() : null;
                    if (records == null) {
                        refreshState.setValue(RefreshStateHelper.STATE_FAILED);
                        return;
                    }
                    List<BasicScienceRemoteItemData> received = records.getRecords() == null
                            ? new ArrayList<>() : records.getRecords();
                    // Page 1 clears the old rows only once its answer has arrived, so a failed
                    // refresh keeps the current list.
                    if (pageNo == 1) {
                        contents.clear();
                    }
                    for (BasicScienceRemoteItemData data : received) {
                        contents.add(new BasicScienceItemData(data));
                    }
                    page = pageNo;
                    // A new list each time, so observers never hold the list that the next page
                    // changes.
                    contentList.setValue(new ArrayList<>(contents));
                    // With PAGE_SIZE 10, a page of 7 records sets STATE_NO_MORE_DATA and a full
                    // page of 10 sets STATE_FINISHED. A full last page therefore needs one more,
                    // shorter load before the end is reached.
                    refreshState.setValue(received.size() < PAGE_SIZE
                            ? RefreshStateHelper.STATE_NO_MORE_DATA : RefreshStateHelper.STATE_FINISHED);
                }, throwable -> {
                    Logger.error("ScienceViewModel", "loadPage(), throw exception: " + throwable);
                    refreshState.setValue(RefreshStateHelper.STATE_FAILED);
                }));
    }

    public void loadSubjects() {
        disposables.add(ApiClientFactory.INSTANCE.create(ColumnService.class)
                .getColumnList("2", "8")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> ColumnListViewModel.postBasicSciences(subjects, result),
                        throwable -> Logger.error("ScienceViewModel", "loadSubjects(), throw exception: " + throwable)));
    }

    @Override
    protected void onCleared() {
        // Disposes pending requests so that no result is set after the model is cleared.
        disposables.clear();
    }
}
