/*
 * MediatorLiveData with helpers that pick setValue or postValue depending on the calling thread.
 */
package unnamed;

import android.os.Looper;

import androidx.lifecycle.MediatorLiveData;

/**
 * A LiveData that repositories fill with the result of a request and view models expose to their
 * observers; it can also follow other LiveData sources.
 */
public class ResultLiveData<T> extends MediatorLiveData<T> {

    public ResultLiveData() {
        super();
    }

    public ResultLiveData(T value) {
        super(value);
    }

    /**
     * Delivers a result: set at once on the main thread, posted to it from any other thread.
     */
    public void onResult(T result) {
        // On the main thread setValue delivers at once. From other threads postValue keeps only
        // the latest of several posts made before the main thread runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(result);
        } else {
            postValue(result);
        }
    }

    /**
     * Always posts, even on the main thread, so getData right after this call still returns the
     * old value.
     */
    public void postResult(T result) {
        postValue(result);
    }

    public T getData() {
        return getValue();
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    public void setData(T data) {
        setValue(data);
    }
}
