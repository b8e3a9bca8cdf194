/*
 * Fetches one sub-column entry through the API and exposes the outcome through two LiveData.
 * stateLiveData moves to Loading, then to Success or Failure, and dataLiveData receives the entry
 * data on success. The request runs on a new thread and its result is delivered on the Android
 * main thread. disposable holds the latest subscription so that a new load or onCleared can
 * dispose it.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.beansecond.SubColumnMainEntryData;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.rxjava3.functions.Consumer;

public class SubColumnViewModel extends BaseViewModel {
    public final ChasparkApi repository = (ChasparkApi) ApiClientFactory.INSTANCE.create(ChasparkApi.class);

    public final MutableLiveData stateLiveData = new MutableLiveData();
    public final MutableLiveData dataLiveData = new MutableLiveData();
    public Disposable disposable;

    /**
     * Static accessors that the anonymous consumers below use to reach the view model's LiveData.
     */
    public static final MutableLiveData dataLiveDataOf(SubColumnViewModel subColumnViewModel) {
        return subColumnViewModel.dataLiveData;
    }

    public static final MutableLiveData stateLiveDataOf(SubColumnViewModel subColumnViewModel) {
        return subColumnViewModel.stateLiveData;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        Disposable current = this.disposable;
        // Disposing stops a pending request from writing to the LiveData after the view model is
        // cleared.
        if (current != null) {
            current.dispose();
        }
    }

    public final LiveData getDataLiveData() {
        return this.dataLiveData;
    }

    public final LiveData getStateLiveData() {
        return this.stateLiveData;
    }

    public final void loadSubColumn(String columnId, String entryId) {
        // LiveData.setValue must run on the main thread, so loadSubColumn must be called there.
        this.stateLiveData.setValue(new LoadResult.Loading(null, 1, null));
        setDisposable(this.repository.getSubColumnMainEntry(columnId, entryId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public final void handle(BaseResultEntity baseResultEntity) {
                SubColumnMainEntryData data = (SubColumnMainEntryData) baseResultEntity.getData();
                // Success needs both the response data and its sub-column entry data to be
                // non-null; anything else becomes a Failure with "Data is empty".
                if ((data != null ? data.getSubColumnEntryData() : null) != null) {
                    SubColumnMainEntryData entryData = (SubColumnMainEntryData) baseResultEntity.getData();
                    dataLiveDataOf(SubColumnViewModel.this).setValue(entryData != null ? entryData.getSubColumnEntryData() : null);
                    stateLiveDataOf(SubColumnViewModel.this).setValue(new LoadResult.Success(null, 1, null));
                    return;
                }
                stateLiveDataOf(SubColumnViewModel.this).setValue(new LoadResult.Failure(new Throwable("Data is empty"), null, 2, null));
            }

            @Override
            public void accept(Object o) {
                handle((BaseResultEntity) o);
            }
        }, new Consumer() {
            public final void handle(Throwable throwable) {
                // Errors from the request reach this consumer and become a Failure carrying the
                // throwable.
                stateLiveDataOf(SubColumnViewModel.this).setValue(new LoadResult.Failure(throwable, null, 2, null));
            }

            @Override
            public void accept(Object o) {
                handle((Throwable) o);
            }
        }));
    }

    public final void setDisposable(Disposable newDisposable) {
        // An earlier subscription that is still active is disposed, so only the latest load can
        // set the LiveData.
        if (!(disposable == null || disposable.isDisposed())) {
            if (this.disposable != null) {
                this.disposable.dispose();
            }
        }
        this.disposable = newDisposable;
    }

}
