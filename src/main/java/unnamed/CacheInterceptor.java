/*
 * Decides, per Retrofit service method, whether an OkHttp call goes to the network, to a string
 * cache in HttpCacheManager, or to both. The decision comes from the method's CacheConfig
 * annotation, and calls without it pass straight through. intercept builds a key from the request
 * and turns the annotation's time and unit into milliseconds. It then hands off to one of five
 * strategy methods. Those methods proceed the chain, read the store, or both; successful network
 * bodies are stored through cacheResponse, and cache hits become synthetic responses through
 * buildCachedResponse.
 */
package unnamed;

import com.huawei.chaspark.net.CacheMode;

import java.io.IOException;
import java.lang.reflect.Method;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Invocation;

import okio.Buffer;

public final class CacheInterceptor implements Interceptor {

    private static final String TAG = "CacheAnnotationInterceptor";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Retrofit tags each request it builds with an Invocation, and requests made directly
        // through OkHttp carry none.
        Invocation invocation = request.tag(Invocation.class);
        if (invocation == null) {
            return chain.proceed(request);
        }

        Method method = invocation.method();

        // 获取缓存注解
        CacheConfig cacheAnnotation = method.getAnnotation(CacheConfig.class);
        if (cacheAnnotation == null) {
            return chain.proceed(request);
        }

        // 构建缓存key
        String cacheKey = buildCacheKey(request);


        // For example, time 10 with TimeUnit.MINUTES gives 600000 ms; only the two modes that
        // check freshness receive this value.
        long cacheTimeMs = cacheAnnotation.timeUnit().toMillis(cacheAnnotation.time());
        CacheMode cacheMode = cacheAnnotation.cacheMode();

        switch (cacheMode) {
            case NETWORK_PUT_CACHE:
                return networkPutCache(chain, request, cacheKey);
            case ONLY_CACHE:
                return cacheOnly(request, cacheKey);
            case ONLY_NETWORK:
                return networkOnly(chain, request);
            case READ_CACHE_NETWORK_PUT:
                return readCacheNetworkPut(chain, request, cacheKey, cacheTimeMs);
            case NETWORK_PUT_READ_CACHE:
                return networkPutReadCache(chain, request, cacheKey, cacheTimeMs);
        }
        // Reached only when cacheMode matches none of the listed cases.
        throw new NoWhenBranchMatchedException();
    }

    /**
     * body.string() reads the whole body and closes it, so the response must be rebuilt around the
     * same text before it goes back up the chain. The text is stored exactly as received under
     * cacheKey. On any exception it logs and returns the original response.
     */
    public final Response cacheResponse(final Response response, final String cacheKey){
        try {
            ResponseBody body = response.body();
            if (body == null) {return response;}

            String rawJson = body.string();
            // The original stream cannot be read a second time, so a new body is made from the
            // text with the same content type.
            ResponseBody newBody = ResponseBody.Companion.create(body.contentType(), rawJson);

            Response newResponse = response.newBuilder().body(newBody).build();
            HttpCacheManager.INSTANCE.put(cacheKey, rawJson);
            return newResponse;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return response;
    }

    public final Response buildCachedResponse(final Request request, final String cachedData){
        try {
            // 解析缓存的数据，提取实际的 JSON 内容
            JSONObject cacheObj = new JSONObject(cachedData);
            // If the cached text is a JSON object with a "data" member, only that member is
            // served, otherwise the whole text. For example, {"timestamp":1,"data":"[1,2]"} serves
            // [1,2]. The response has status 200 and message "CACHE", which marks it as not coming
            // from the network.
            String actualJson = cacheObj.has("data") ? cacheObj.getString("data") : cachedData;

            // 重新构建响应
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message("CACHE")
                    .body(ResponseBody.Companion.create(MediaType.get("application/json"), actualJson))
                    .sentRequestAtMillis(System.currentTimeMillis() - 3600000) // 1小时前
                    .receivedResponseAtMillis(System.currentTimeMillis())
                    .build();
        } catch (Exception e) {
            Logger.error(TAG, e);
            // Text that is not a JSON object lands here and is served unchanged with the same
            // status and message.
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message("CACHE")
                    .body(ResponseBody.Companion.create(MediaType.get("application/json"), cachedData))
                    .sentRequestAtMillis(System.currentTimeMillis() - 3600000)
                    .receivedResponseAtMillis(System.currentTimeMillis())
                    .build();
        }
    }

    /**
     * Used by cacheOnly on a miss. The JSON body repeats the 504 status, so a caller that only
     * parses the body still sees the failure.
     */
    public final Response buildEmptyCacheResponse(final Request request){
        String errorMsg = "No cached data available";
        String errorJson = "{\"code\": 504, \"message\": \"" + errorMsg + "\"}";

        return new Response.Builder().request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(504)
                .message(errorMsg)
                .body(ResponseBody.Companion.create(MediaType.get("application/json"), errorJson))
                .sentRequestAtMillis(-1)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .build();
    }

    /**
     * 直接读取缓存
     */
    public final Response cacheOnly(final Request request, final String cacheKey) {
        String cachedData = HttpCacheManager.INSTANCE.read(cacheKey);
        // Any stored entry is served whatever its age, because this mode never calls isCacheValid.
        return cachedData != null ? buildCachedResponse(request, cachedData) : buildEmptyCacheResponse(request);
    }

    /**
     * 直接发起网络请求
     */
    public final Response networkOnly(final Interceptor.Chain chain, final Request request) throws IOException {
        // 正常网络请求
        return chain.proceed(request);
    }

    /**
     * 网络请求,请求结束后缓存网络返回的数据
     */
    public final Response networkPutCache(final Interceptor.Chain chain, final Request request, final String cacheKey) throws IOException {
        try {
            Response response = chain.proceed(request);
            // Only 2xx responses are stored; other statuses pass through untouched. An IOException
            // is logged and rethrown so the caller still sees it.
            return response.isSuccessful() ? cacheResponse(response, cacheKey) : response;
        } catch (IOException e) {
            Logger.error(TAG, e);
            throw e;
        }
    }

    /**
     * 先网络请求,请求结束后缓存网络返回的数据,其本质是 网络 + 缓存 + 读取
     */
    public final Response networkPutReadCache(
            final Interceptor.Chain chain,
            final Request request,
            final String cacheKey,
            final long cacheTimeMs
    ) throws IOException {
        try {
            // Network first, with the cache as a fallback only. The fallback is used when the
            // server answers non-2xx or the call throws, and only if the entry is within the
            // window. Otherwise the error response is returned or the exception rethrown.
            Response response = chain.proceed(request);
            if (response.isSuccessful()) {
                // 请求成功，缓存结果
                return cacheResponse(response, cacheKey);
            } else {
                String cachedData = HttpCacheManager.INSTANCE.read(cacheKey);
                if (cachedData != null && isCacheValid(cachedData, cacheTimeMs)) {
                    return buildCachedResponse(request, cachedData);
                } else {
                    return response;
                }
            }
        } catch (IOException e) {
            Logger.error(TAG, e);
            // 网络请求失败，尝试读取未过期的缓存
            String cachedData = HttpCacheManager.INSTANCE.read(cacheKey);
            if (cachedData != null && isCacheValid(cachedData, cacheTimeMs)) {
                return buildCachedResponse(request, cachedData);
            }
            throw e;
        }
    }

    /**
     * 先读取缓存再请求网络,其本质是 读取缓存 + 网络 + 自动缓存
     */
    public final Response readCacheNetworkPut(
            final Interceptor.Chain chain,
            final Request request,
            final String cacheKey,
            final long cacheTimeMs
    ) throws IOException {
        String cachedData = HttpCacheManager.INSTANCE.read(cacheKey);

        // A stored entry that is still inside the window answers the call without any network
        // access.
        boolean validCache = cachedData != null && isCacheValid(cachedData, cacheTimeMs);
        if (validCache) {
            return buildCachedResponse(request, cachedData);
        }

        // Reached with no entry or a stale one, and cachedData keeps the stale entry for the
        // failure branch below.
        try {
            Response response = chain.proceed(request);
            // A non-2xx answer is returned as is, even when a stale entry exists; only a thrown
            // IOException falls back to it.
            return response.isSuccessful() ? cacheResponse(response, cacheKey) : response;
        } catch (IOException e) {
            Logger.error(TAG, e);
            // 返回过期缓存
            if (cachedData == null) {
                throw e;
            }
            return buildCachedResponse(request, cachedData);
        }
    }

    /**
     * Expects the cached text to be a JSON object with a "timestamp" in epoch milliseconds. The
     * entry is valid when now minus timestamp is at most cacheTimeMs. With a 600000 ms window, an
     * entry 5 minutes old (age 300000) is valid and one 11 minutes old is not. Text that is not
     * JSON or lacks the field is logged and counts as invalid.
     */
    public final boolean isCacheValid(
            final String cachedData,
            final long cacheTimeMs
    ) {
        if (cachedData == null || cachedData.length() == 0){
            return false;
        }

        try {
            JSONObject cacheObj = new JSONObject(cachedData);
            long timestamp = cacheObj.getLong("timestamp");
            return (System.currentTimeMillis() - timestamp) <= cacheTimeMs;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        return false;
    }

    /**
     * The key is the full URL, then ",<Column-Type>" when that header exists, then ":body=<hash>"
     * for a non-blank POST body. URL U with header value news and body {"p":1} gives U,news:body=
     * followed by the String hashCode of {"p":1}. Requests that differ only in other headers share
     * a key.
     */
    public final String buildCacheKey(Request request) {
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(request.url().toString());
        String columnType = request.headers().get("Column-Type");
        if (columnType != null) {
            keyBuilder.append(",")
                    .append(columnType);
        }

        // 对于POST请求，加入请求body的hash，否则忽略请求体
        if (StringsKt.equals("POST", request.method(), true) && request.body() != null) {
            // The method check ignores case, and bodies of other methods never affect the key.
            try {
                // writeTo serializes the body into an in-memory okio Buffer without sending
                // anything, and readUtf8 drains it into a string.
                Buffer buffer = new Buffer();
                RequestBody requestCopy = request.body();
                if (requestCopy != null) {
                    requestCopy.writeTo(buffer);
                }
                String bodyString = buffer.readUtf8();
                if (!StringsKt.isBlank(bodyString)) {
                    keyBuilder.append(":body=")
                            .append(bodyString.hashCode());
                }
            } catch (Exception e) {
                // If serialization fails, the key keeps only the URL and header parts.
                Logger.error(TAG, e);
            }
        }

        return keyBuilder.toString();
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {}
    }
}
