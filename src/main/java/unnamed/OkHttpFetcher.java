/*
 * Glide data fetcher that downloads a GlideUrl with OkHttp and hands Glide an InputStream.
 * loadData copies the URL and headers into a request, stores the callback and enqueues the call
 * with this object as the OkHttp callback. onResponse or onFailure then reports to Glide from
 * OkHttp's callback thread. cancel stops the in-flight call, and cleanup closes the stream and
 * body and drops the callback.
 */
package unnamed;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

public class OkHttpFetcher implements DataFetcher, Callback {
    public final Call.Factory callFactory;
    public final GlideUrl glideUrl;

    public InputStream stream;
    public ResponseBody responseBody;
    public DataFetcher.DataCallback callback;

    /**
     * Volatile so that cancel, possibly running on another thread, sees the call assigned in
     * loadData.
     */
    public volatile Call call;

    public OkHttpFetcher(Call.Factory callFactory, GlideUrl glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Do nothing.
        }
        if (responseBody != null) {
            responseBody.close();
        }
        callback = null;
    }

    @Override
    public void cancel() {
        // Reading the field once means the null check and the cancel act on the same call object.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void loadData(Priority priority, final DataFetcher.DataCallback callback) {
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
        for (Map.Entry headerEntry : (Set<Map.Entry>) glideUrl.getHeaders().entrySet()) {
            String key = (String) headerEntry.getKey();
            requestBuilder.addHeader(key, (String) headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        // Stored before the call is enqueued, because the OkHttp callbacks that read it may fire
        // as soon as enqueue returns.
        this.callback = callback;

        call = callFactory.newCall(request);
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
            Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
        }

        callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        responseBody = response.body();
        if (response.isSuccessful()) {
            // contentLength is -1 when the length is unknown; ContentLengthInputStream wraps the
            // body stream together with that length.
            long contentLength = ((ResponseBody) Preconditions.checkNotNull(responseBody)).contentLength();
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
            callback.onDataReady(stream);
        } else {
            // Responses outside the 2xx range become an HttpException carrying the status message
            // and code; a 404, for example, reports code 404. The body is still stored so that
            // cleanup closes it.
            callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }
}
