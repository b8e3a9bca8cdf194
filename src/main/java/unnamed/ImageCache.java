/*
 * Memory cache in front of the shared OkHttp client. getBytes returns the cached bytes for a URL,
 * or downloads them synchronously, stores them and returns them.
 */
package unnamed;

import android.util.LruCache;

import com.huawei.chaspark.net.RetrofitManager;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The editor's server images, kept in memory by URL. A miss downloads the image with the app's
 * HTTP client (which carries the sign-in headers) and keeps it; up to MAX_BYTES are held.
 */
public final class ImageCache {
    public static final int MAX_BYTES = 16 * 1024 * 1024;

    /**
     * sizeOf counts bytes, so the LRU limit is 16 * 1024 * 1024 = 16,777,216 bytes of image data
     * in total. An image larger than that is evicted as soon as it is put.
     */
    public final LruCache<String, byte[]> cache = new LruCache<String, byte[]>(MAX_BYTES) {
        @Override
        protected int sizeOf(String key, byte[] value) {
            return value.length;
        }
    };

    /**
     * The image's bytes, or null when the server does not answer with the image. Blocks while
     * downloading, so it must not run on the main thread.
     */
    public byte[] getBytes(String url) throws IOException {
        byte[] cached = cache.get(url);
        if (cached != null) {
            return cached;
        }
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response and its body on every path, including the early
        // null return.
        try (Response response = RetrofitManager.getOkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                // Failed replies are not cached, so the next call for the same URL tries again.
                return null;
            }
            byte[] bytes = body.bytes();
            cache.put(url, bytes);
            return bytes;
        }
    }
}
