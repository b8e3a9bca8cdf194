/*
 * Backs the draft box screen with three LiveData: the drafts page, the per-column counts and each
 * delete outcome. Every request runs on the io scheduler, posts on the main thread and is added to
 * disposables, which onCleared clears so no answer is posted after the ViewModel is gone.
 * currentPage is only stored here; loadDrafts takes its page from the params, so the screen has to
 * keep the two in step.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.main.home.PageRepository;
import com.huawei.chaspark.ui.post.bean.DraftItem;
import com.huawei.chaspark.ui.post.bean.DraftStat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The draft box: one page of the signed-in user's drafts of a column, the draft count of every
 * column, and the deletion of selected drafts.
 */
public final class DraftBoxViewModel extends BaseViewModel {
    private static final String TAG = "DraftBoxViewModel";

    public final ChasparkApi api = ApiClientFactory.INSTANCE.create(ChasparkApi.class);
    public final PageRepository repository = new PageRepository();
    /**
     * Holds every pending request so onCleared can dispose them all together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The last page answered; a failed request posts null.
     */
    public final MutableLiveData<BaseRecords<DraftItem>> recordsData = new MutableLiveData<>();
    /**
     * Only a successful answer with data is posted, so a failure keeps the last counts on screen.
     */
    public final MutableLiveData<List<DraftStat>> fieldsData = new MutableLiveData<>();
    /**
     * Posts one DeleteResult for each deleteDrafts call, whether it succeeded or failed.
     */
    public final MutableLiveData<DeleteResult> deleteResultData = new MutableLiveData<>();

    /**
     * Number of the last page that was loaded.
     */
    public int currentPage = 1;

    public LiveData<BaseRecords<DraftItem>> getRecordsData() {
        return recordsData;
    }

    public LiveData<List<DraftStat>> getFieldsData() {
        return fieldsData;
    }

    public LiveData<DeleteResult> getDeleteResultData() {
        return deleteResultData;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Loads the page the params name (current, size) of the column they name (columnType).
     */
    public void loadDrafts(QueryParams params) {
        // columnType is passed on its own and also stays inside the copied map. The copy means
        // later changes to params do not reach a request already in flight.
        String column = params.getValue("columnType");
        disposables.add(api.getDraftList(column, new HashMap<>(params.toMap()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A reply counts as success only with code "0". Anything else, like an error,
                    // posts null, so observers must handle a null page.
                    if (entity != null && "0".equals(entity.getCode())) {
                        recordsData.setValue(entity.getData());
                    } else {
                        Logger.info(TAG, "loadDrafts failed, code = " + (entity == null ? null : entity.getCode()));
                        recordsData.setValue(null);
                    }
                }, throwable -> {
                    Logger.info(TAG, "loadDrafts failed, throwable = " + throwable);
                    recordsData.setValue(null);
                }));
    }

    /**
     * Loads the draft count of each column; nothing is posted when the request fails.
     */
    public void loadFields() {
        disposables.add(api.getDraftStat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (entity != null && "0".equals(entity.getCode()) && entity.getData() != null) {
                        fieldsData.setValue(entity.getData());
                    }
                }, throwable -> Logger.info(TAG, "loadFields failed, throwable = " + throwable)));
    }

    public void deleteDrafts(List<String> contentIds) {
        // The ids are copied so the result reports exactly what this request asked to delete, even
        // if the caller's list changes later.
        List<String> ids = new ArrayList<>(contentIds);
        disposables.add(repository.deleteDrafts(ids,
                entity -> {
                    // The repository's callbacks give untyped values, so the reply is cast here
                    // and the error is cast below.
                    BaseResultEntity result = (BaseResultEntity) entity;
                    if (result != null && "0".equals(result.getCode())) {
                        deleteResultData.setValue(new DeleteResult(true, ids, null));
                    } else {
                        // The failure message tells a missing reply apart from a rejected one, for
                        // example "code = 500, message = busy".
                        String message = result == null ? "entity == null" : "code = " + result.getCode() + ", message = " + result.getMessage();
                        deleteResultData.setValue(new DeleteResult(false, ids, new Exception(message)));
                    }
                },
                throwable -> deleteResultData.setValue(new DeleteResult(false, ids, (Throwable) throwable))));
    }

    @Override
    protected void onCleared() {
        // clear disposes the pending requests, so their callbacks never post into LiveData that
        // nothing observes any more.
        disposables.clear();
    }

    /**
     * The outcome of one delete request: the ids it asked to delete, and the error when it failed.
     */
    public static final class DeleteResult {
        public final boolean success;
        public final List<String> contentIds;
        public final Throwable throwable;

        public DeleteResult(boolean success, List<String> contentIds, Throwable throwable) {
            this.success = success;
            this.contentIds = contentIds;
            this.throwable = throwable;
        }
    }
}
