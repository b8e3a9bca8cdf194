/*
 * Retrofit call adapter factory that checks a service method's declared return type and, for
 * LiveData, returns a LiveDataCallAdapter typed by its ApiResponse parameter.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.net.ApiResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Lets a service method return {@code LiveData<ApiResponse<T>>}: the call starts when the LiveData
 * becomes active and its result (success, invalid answer or failure) is posted as an ApiResponse.
 */
public final class ResultCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit that this factory doesn't handle the type, so other
        // factories are tried.
        if (getRawType(returnType) != LiveData.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("LiveData return type must be parameterized as LiveData<ApiResponse<T>>");
        }
        // For LiveData<ApiResponse<User>> this is ApiResponse<User>. A raw LiveData fails the
        // check above, and LiveData<String> or LiveData with a raw ApiResponse fails the check
        // below.
        Type observedType = getParameterUpperBound(0, (ParameterizedType) returnType);
        if (getRawType(observedType) != ApiResponse.class || !(observedType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("LiveData type must be ApiResponse<T>");
        }
        // The converter reads the whole envelope, so the response type is ApiResponse<T>.
        return new LiveDataCallAdapter(observedType);
    }
}
