/*
 * Keeps page state and three result streams in LiveData. filterList passes a list to
 * homeRepository.deleteDrafts. On success it publishes that list in resultLiveData and then
 * requests the default list into listLiveData, while fetchRecords fills recordsLiveData. Each
 * request reports back through a pair of callbacks that write LiveData with setValue, so the
 * repository and the data source must call them on the main thread.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.main.home.PageRepository;

import java.util.ArrayList;
import java.util.List;
import androidx.lifecycle.MutableLiveData;

/**
 * 记录与列表数据
 */
public final class RecordsViewModel extends BaseViewModel {
    /**
     * 页面数据
     */
    public final MutableLiveData resultLiveData = new MutableLiveData();

    /**
     * 分页id
     */
    public final MutableLiveData pageLiveData = new MutableLiveData();

    /**
     * 数据源
     */
    public final ApiLinkRequester dataSource = new ApiLinkRequester();

    /**
     * 页面数据仓库
     */
    public final PageRepository homeRepository = new PageRepository();

    /**
     * 记录数据
     */
    public final MutableLiveData recordsLiveData = new MutableLiveData();

    /**
     * 列表数据
     */
    public final MutableLiveData listLiveData = new MutableLiveData();

    /**
     * 提交列表并回传结果
     *
     * @param data 数据
     */
    public void filterList(List data) {
        // On success, the list passed in is what gets published, not the response data.
        homeRepository.deleteDrafts(data, it -> handleResult(data, (BaseResultEntity) it),
                it -> handleResultError((Throwable) it));

    }

    /**
     * 获取分页id
     */
    public int getPage() {
        // Unboxes the stored value, so it throws if setPage has not run yet.
        return (int) pageLiveData.getValue();
    }

    /**
     * 结果数据
     */
    public LiveData getResultLiveData() {
        return resultLiveData;
    }

    /**
     * 记录数据
     */
    public MutableLiveData getRecordsLiveData() {
        return recordsLiveData;
    }

    /**
     * 列表数据
     */
    public MutableLiveData getListLiveData() {
        return listLiveData;
    }

    /**
     *
     * @param entity 值
     */
    public final void handleResult(List data, BaseResultEntity entity) {
        if (entity == null) {
            resultLiveData.setValue(new Result(new Exception("entity == null")));
            return;
        }
        // Success means exactly the code string "0". Any other code, null included, becomes a
        // failure whose message carries the code and the message.
        if (!"0".equals(entity.getCode())) {
            resultLiveData.setValue(new Result(new Exception("code = " + entity.getCode() + ", message = "
                    + entity.getMessage())));
            return;
        }
        if (data == null) {
            // A null list is published as an empty success instead of going through Result's data
            // == null failure.
            resultLiveData.setValue(new Result(new ArrayList<>()));
        } else {
            resultLiveData.setValue(new Result(data));
        }
        // The list refresh runs only after a successful result.
        fetchList();
    }

    /**
     *
     * @param throwable 异常类
     */
    public final void handleResultError(final Throwable throwable) {
        resultLiveData.setValue(new Result(throwable));
    }

    /**
     *
     * @param entity 值
     */
    public final void handleRecordsResult(BaseResultEntity entity) {
        // A null entity or a non-zero code leaves the previous records in place, whereas a
        // transport error sets them to null.
        if (entity == null) {
            return;
        }
        if (!"0".equals(entity.getCode())) {
            return;
        }
        // The data must be a BaseRecords; any other type throws a ClassCastException.
        final BaseRecords data = (BaseRecords) entity.getData();
        recordsLiveData.setValue(data);
    }

    /**
     *
     * @param throwable 异常类
     */
    public final void handleRecordsError(final Throwable throwable) {
        recordsLiveData.setValue(null);
    }

    /**
     *
     * @param entity 值
     */
    public final void handleListResult(BaseResultEntity entity) {
        if (entity == null) {
            return;
        }
        if (!"0".equals(entity.getCode())) {
            return;
        }
        // Follows the same rules as the records handler, with the data cast to List.
        final List data = (List) entity.getData();
        listLiveData.setValue(data);
    }

    /**
     *
     * @param throwable 异常类
     */
    public final void handleListError(final Throwable throwable) {
        listLiveData.setValue(null);
    }

    /**
     *
     * @param params 参数
     */
    public void fetchRecords(QueryParams params) {
        dataSource.queryByTarget(params, it -> handleRecordsResult((BaseResultEntity) it),
                it -> handleRecordsError((Throwable) it));
    }

    /**
     * 获取列表数据
     */
    public void fetchList() {
        dataSource.queryDefault(it -> handleListResult((BaseResultEntity) it),
                it -> handleListError((Throwable) it));
    }

    /**
     * 分页id
     *
     * @param page 分页id
     */
    public void setPage(int page) {
        pageLiveData.setValue(page);
    }

    /**
     * 结果
     */
    public static final class Result {
        // 是否成功
        public final boolean success;

        // 异常
        public final Throwable error;

        // 值
        public final List<?> data;

        public Result(final List<?> data) {
            // A null list becomes a failure, not a success with no data.
            if (data == null) {
                this.success = false;
                this.error = new Exception("data == null");
                this.data = null;
            } else {
                this.success = true;
                this.error = null;
                this.data = data;
            }
        }

        public Result(final Throwable error) {
            this.success = false;
            // A null error is replaced, so every failed Result carries a non-null error.
            this.error = error != null ? error : new Exception();
            this.data = null;
        }
    }
}
