/*
 * Adapts Retrofit calls into LiveData. Each adapt wraps the call in a new CallLiveData that starts
 * the call lazily, and responseType reports the body type given at construction.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

public class LiveDataCallAdapter implements CallAdapter {
    public final Type responseType;

    public LiveDataCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public LiveData adapt(Call call) {
        return new CallLiveData(this, call);
    }
}
