/*
 * Holds one topic list screen's state as LiveData. The list request goes through PageRepository,
 * which posts both the page and the network flag. The two filter lists are fetched here with
 * RxJava and always end in a list, empty on failure. Subscriptions made here are disposed when the
 * ViewModel is cleared.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.ui.main.home.PageRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Topic list screen: the pages of topics, whether the last request reached the server, and the
 * academic domains and industry fields offered by its filter.
 */
public class TopicListViewModel extends BaseViewModel {
    public final PageRepository repository = new PageRepository();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final ResultLiveData<BaseRecords<RecommendActivityList>> topicRecords = new ResultLiveData<>();
    public final ResultLiveData<Boolean> networkState = new ResultLiveData<>();
    public final ResultLiveData<List<FieldType>> academicDomains = new ResultLiveData<>();
    public final ResultLiveData<List<FieldType>> industryDomains = new ResultLiveData<>();

    public LiveData<BaseRecords<RecommendActivityList>> getTopicRecords() {
        return topicRecords;
    }

    public LiveData<Boolean> getNetworkState() {
        return networkState;
    }

    public LiveData<List<FieldType>> getAcademicDomains() {
        return academicDomains;
    }

    public LiveData<List<FieldType>> getIndustryDomains() {
        return industryDomains;
    }

    public void loadList(String column, QueryParams params) {
        // Results arrive through the two LiveData objects passed in, not through a return value.
        repository.loadTopicsList(column, params, topicRecords, networkState);
    }

    /**
     * Academic domains of the topics column; a failed request gives an empty list.
     */
    @SuppressWarnings("unchecked")
    public void loadDomains() {
        // The repository's result is untyped, hence the unchecked cast to the shape dataOf
        // expects.
        disposables.add(repository.requestWithLang("topics", new HashMap<>(),
                result -> academicDomains.onResult(dataOf((BaseResultEntity<List<FieldType>>) result)),
                throwable -> academicDomains.onResult(new ArrayList<>())));
    }

    /**
     * Industry fields; a failed request gives an empty list.
     */
    public void loadFields() {
        // The request runs on the io scheduler, and results are delivered on the main thread,
        // where onResult is called.
        disposables.add(ApiClientFactory.INSTANCE.create(ColumnService.class)
                .fetchFieldsByType("industry")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> industryDomains.onResult(dataOf(result)),
                        throwable -> industryDomains.onResult(new ArrayList<>())));
    }

    private static List<FieldType> dataOf(BaseResultEntity<List<FieldType>> result) {
        // Code "0" marks success. Any other code, a null result or null data gives an empty list,
        // so neither filter load posts null.
        if (result == null || !"0".equals(result.getCode()) || result.getData() == null) {
            return new ArrayList<>();
        }
        return result.getData();
    }

    @Override
    protected void onCleared() {
        // Disposes pending filter requests so their callbacks no longer run after the ViewModel is
        // gone.
        disposables.clear();
    }
}
