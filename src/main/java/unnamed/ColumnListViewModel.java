/*
 * Supplies column lists as LiveData, either by delegating to the repository or by fetching from
 * the column service and keeping only basic-sciences entries. loadBasicSciences subscribes on a
 * new thread, observes on the main thread and hands each response to postBasicSciences. Its error
 * handler is empty, so a failed request leaves the returned LiveData without a value.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.ColumnList;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import androidx.lifecycle.MutableLiveData;

public class ColumnListViewModel {
    public Repository repository;

    public ColumnListViewModel(Repository repository) {
        this.repository = repository;
    }

    /**
     * A column qualifies only when its level is exactly 2 and its parent type equals
     * basicSciences; calling equals on the literal makes a null parent type simply fail the check.
     */
    public static boolean isBasicSciences(ColumnList it) {
        return it.getLevel() == 2 && "basicSciences".equals(it.getParentType());
    }

    public static void postBasicSciences(MutableLiveData<List<ColumnList>> columnsData,
                                         BaseResultEntity<List<ColumnList>> entity) {
        // A null response or payload posts nothing, so observers keep whatever value they already
        // had.
        if (entity == null || entity.getData() == null) {
            return;
        }
        List<ColumnList> data = entity.getData();
        columnsData.postValue(data.stream().filter(it -> isBasicSciences(it)).collect(Collectors.toList()));
    }

    public LiveData<List<ColumnList>> fetchColumns(Map<String, String> map) {
        return repository.fetchColumns(map);
    }

    public LiveData<List<ColumnList>> loadBasicSciences() {
        // A fresh LiveData is created on each call, so each caller observes only the result of its
        // own request.
        MutableLiveData<List<ColumnList>> columns = new MutableLiveData<>();
        ApiClientFactory.INSTANCE.create(ColumnService.class)
                .getColumnList("2", "8")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> ColumnListViewModel.postBasicSciences(columns, it), throwable -> { });
        return (LiveData<List<ColumnList>>) columns;
    }
}
