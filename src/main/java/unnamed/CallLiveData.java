/*
 * Wraps a Retrofit Call as LiveData that sends the request the first time it gains an active
 * observer. ResponseCallback then posts the result through one of the three static helpers, and
 * all three simply call postValue.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;

public class CallLiveData extends LiveData {

    public final LiveDataCallAdapter adapter;
    public final Call call;
    /**
     * Flipped once by compareAndSet, so later activations, even concurrent ones, never enqueue
     * again; a Retrofit Call can be enqueued only once.
     */
    public AtomicBoolean started = new AtomicBoolean(false);

    public CallLiveData(LiveDataCallAdapter adapter, Call call) {
        this.adapter = adapter;
        this.call = call;
    }

    public static void postSuccess(CallLiveData owner, Object value) {
        owner.postValue(value);
    }

    public static void postInvalidResponse(CallLiveData owner, Object value) {
        owner.postValue(value);
    }

    public static void postFailure(CallLiveData owner, Object value) {
        owner.postValue(value);
    }

    @Override
    public void onActive() {
        super.onActive();
        // 请求只发起一次
        if (started.compareAndSet(false, true)) {
            enqueueCall();
        }
    }

    /**
     * Asynchronous: returns at once, and the result arrives later through ResponseCallback.
     */
    public final void enqueueCall() {
        call.enqueue(new ResponseCallback(this));
    }

}
