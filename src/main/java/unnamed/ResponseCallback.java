/*
 * Turns a Retrofit callback outcome into an ApiResponse posted on the owning CallLiveData. A
 * transport failure, an ApiResponse body and any other body each go through one of the owner's
 * post helpers.
 */
package unnamed;

import com.huawei.chaspark.net.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResponseCallback implements Callback {

    public final CallLiveData owner;

    public ResponseCallback(CallLiveData owner) {
        this.owner = owner;
    }
    @Override
    public void onFailure(Call call, Throwable t) {
        CallLiveData.postFailure(owner, new ApiResponse<>(t));
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A null body or a body of another type is posted as an error ApiResponse, never raw. The
        // success copy also carries the link header, which is null when the header is absent.
        if (response.body() != null && response.body() instanceof ApiResponse) {
            @SuppressWarnings("unchecked")
            ApiResponse<?> resp = (ApiResponse<?>) response.body();
            CallLiveData.postSuccess(owner, new ApiResponse<>(resp, response.headers().get("link")));
        } else {
            CallLiveData.postInvalidResponse(owner, new ApiResponse<>(new RuntimeException("response invalidate")));
        }
    }

}
