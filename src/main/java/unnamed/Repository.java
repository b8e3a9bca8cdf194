/*
 * Fetches columns through ColumnService and hands them out as LiveData. The service comes from
 * ApiClientFactory by default, or from the second constructor, which takes any ColumnService.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.chaspark.bean.ColumnList;

import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Loads the column list for ColumnListViewModel. The map holds the query of the column call
 * ("clientType", "scope").
 */
public class Repository {
    public final ColumnService service;

    public Repository() {
        this((ColumnService) ApiClientFactory.INSTANCE.create(ColumnService.class));
    }

    public Repository(ColumnService service) {
        this.service = service;
    }

    /**
     * Posts the columns of the response on the main thread; a failed call or a response without
     * data posts nothing.
     */
    public LiveData<List<ColumnList>> fetchColumns(Map<String, String> map) {
        // A new LiveData is made for each call, so each caller observes only its own request.
        MutableLiveData<List<ColumnList>> columns = new MutableLiveData<>();
        // Missing keys pass null arguments to getColumns. The request runs on the io scheduler,
        // and the result is set on the main thread, which setValue requires.
        service.getColumns(map.get("clientType"), map.get("scope"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && result.getData() != null) {
                        columns.setValue(result.getData());
                    }
                }, throwable -> Logger.warnFormat("Repository", "fetchColumns failed: " + throwable));
        return columns;
    }
}
