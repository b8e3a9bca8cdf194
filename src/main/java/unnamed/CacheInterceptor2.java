/*
 * Adds HTTP response caching to an OkHttp interceptor chain around an optional Cache. For each
 * call, intercept looks up a stored response, lets CacheStrategy decide between network and cache,
 * and then serves the cached copy, forwards the request, or answers a 504 when neither is allowed.
 * A 304 reply is merged with the cached entry, and a full network reply may be written back into
 * the cache. That write-back goes through cacheWritingResponse, which wraps the body in a
 * CacheWritingSource so the cache fills as the caller reads. CacheHeaders holds the header merging
 * and body stripping used throughout.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Protocol;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import okio.BufferedSource;
import okhttp3.EventListener;
import okio.Okio;
import okhttp3.Call;
import okhttp3.Cache;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheRequest;
import okhttp3.internal.cache.CacheStrategy;
import okhttp3.internal.connection.RealCall;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.HttpMethod;
import okhttp3.internal.http.RealResponseBody;
import okio.Sink;

public final class CacheInterceptor2 implements Interceptor {
    /**
     * Shared stateless helper instance, passed explicitly into the static CacheHeaders wrappers.
     */
    public static final CacheHeaders Companion = new CacheHeaders(null);
    /**
     * When null, no lookup, tracking, storing or removal happens, and cache-miss events are not
     * reported.
     */
    public final Cache cache;

    public CacheInterceptor2(Cache cache) {
        this.cache = cache;
    }

    /**
     * With a null editor the response is returned unchanged. Otherwise the body is rebuilt around
     * a CacheWritingSource, so every byte the caller reads is also copied into the editor's sink.
     * Content-Type and content length are carried over from the original body.
     */
    public final Response cacheWritingResponse(CacheRequest editor, Response response) throws IOException {
        if (editor == null) return response;
        Sink cacheBody = editor.body();
        ResponseBody body = response.body();
        Intrinsics.checkNotNull(body);
        CacheWritingSource cacheWritingSource = new CacheWritingSource(body.source(), editor, Okio.buffer(cacheBody));
        String contentType = response.header("Content-Type");
        long contentLength = response.body().contentLength();

        BufferedSource buffer = Okio.buffer(cacheWritingSource);

        return response.newBuilder().body(new RealResponseBody(contentType, contentLength, buffer)).build();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response;
        Intrinsics.checkNotNullParameter(chain, "chain");
        Call call = chain.call();
        Cache cache = this.cache;
        if (cache != null) {
            // The stored candidate, or null. The strategy may still reject it, in which case it is
            // closed below.
            response = cache.get$okhttp(chain.request());
        } else {
            response = null;
        }

        long currentTimeMillis = System.currentTimeMillis();
        // The strategy's two outputs pick the path. Both null means a 504. Only a cached response
        // means a cache hit. Both set means a conditional request. Only a network request means a
        // plain fetch.
        CacheStrategy strategy = new CacheStrategy.Factory(currentTimeMillis, chain.request(), response).compute();
        Request networkRequest = strategy.getNetworkRequest();
        Response cacheResponse = strategy.getCacheResponse();
        Cache trackingCache = this.cache;
        if (trackingCache != null) {
            trackingCache.trackResponse$okhttp(strategy);
        }
        // Event callbacks come only from a RealCall. Any other Call falls back to
        // EventListener.NONE, so later event calls need no null checks.
        RealCall listenerCall = call instanceof RealCall ? (RealCall) call : null;

        EventListener listener = listenerCall != null ? listenerCall.getEventListener$okhttp() : null;
        if (listener == null) {
            listener = EventListener.NONE;
        }

        // The strategy rejected the candidate, so its body is handed to Util.closeQuietly here
        // rather than being left open.
        if (response != null && cacheResponse == null) {
            ResponseBody candidateBody = response.body();
            if (candidateBody != null) {
                Util.closeQuietly(candidateBody);
            }
        }

        // Both outputs are null only when the network is forbidden and the cache cannot answer. A
        // synthetic 504 with an empty body is returned, and sentRequestAtMillis is -1 because
        // nothing was sent.
        if (networkRequest == null && cacheResponse == null) {
            Response response2 = new Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .code(504)
                    .message("Unsatisfiable Request (only-if-cached)")
                    .body(Util.EMPTY_RESPONSE)
                    .sentRequestAtMillis(-1L)
                    .receivedResponseAtMillis(System.currentTimeMillis())
                    .build();
            listener.satisfactionFailure(call, response2);
            return response2;
        }

        // The response is served from cache alone. Its cacheResponse field holds a body-less copy
        // of itself.
        if (networkRequest == null) {
            Intrinsics.checkNotNull(cacheResponse);
            Response response3 = cacheResponse.newBuilder()
                    .cacheResponse(CacheHeaders.withoutBody(Companion, cacheResponse))
                    .build();
            listener.cacheHit(call, response3);
            return response3;
        }

        // A conditional request is reported as a conditional hit. A plain fetch counts as a miss
        // only when a cache is configured.
        if (cacheResponse != null) {
            listener.cacheConditionalHit(call, cacheResponse);
        } else if (this.cache != null) {
            listener.cacheMiss(call);
        }

        Response networkResponse;
        // If proceeding throws, the candidate's body is closed before the exception is rethrown,
        // so it is not left open.
        try {
            networkResponse = chain.proceed(networkRequest);
        } catch (Throwable th) {
            if (response != null) {
                ResponseBody candidateBody = response.body();
                if (candidateBody != null) {
                    Util.closeQuietly(candidateBody);
                }
            }

            throw th;
        }

        if (networkResponse == null && response != null) {
            ResponseBody candidateBody = response.body();
            if (candidateBody != null) {
                Util.closeQuietly(candidateBody);
            }
        }

        if (cacheResponse != null) {
            // A 304 keeps the cached body but takes the merged headers and the network timestamps.
            // The network body is closed, the hit is counted, and the stored entry is updated.
            // Because cacheResponse is non-null, it came from a cache, so this.cache is set here.
            if (networkResponse != null && networkResponse.code() == 304) {
                Response response5 = cacheResponse.newBuilder()
                        .headers(CacheHeaders.merge(Companion, cacheResponse.headers(), networkResponse.headers()))
                        .sentRequestAtMillis(networkResponse.sentRequestAtMillis())
                        .receivedResponseAtMillis(networkResponse.receivedResponseAtMillis())
                        .cacheResponse(CacheHeaders.withoutBody(Companion, cacheResponse))
                        .networkResponse(CacheHeaders.withoutBody(Companion, networkResponse))
                        .build();
                ResponseBody networkBody = networkResponse.body();
                Intrinsics.checkNotNull(networkBody);
                networkBody.close();
                Intrinsics.checkNotNull(this.cache);
                this.cache.trackConditionalCacheHit$okhttp();
                this.cache.update$okhttp(cacheResponse, response5);
                listener.cacheHit(call, response5);
                return response5;
            }

            // The network gave a full reply, so the cached copy is dropped and its body is handed
            // to Util.closeQuietly.
            ResponseBody cachedBody = cacheResponse.body();
            if (cachedBody != null) {
                Util.closeQuietly(cachedBody);
            }
        }

        Intrinsics.checkNotNull(networkResponse);
        Response response6 = networkResponse.newBuilder()
                .cacheResponse(CacheHeaders.withoutBody(Companion, cacheResponse))
                .networkResponse(CacheHeaders.withoutBody(Companion, networkResponse))
                .build();

        if (this.cache != null) {
            // A reply is stored only when it promises a body and CacheStrategy deems it cacheable
            // for this request. If a conditional request got a full reply, that is reported as a
            // miss.
            if (HttpHeaders.promisesBody(response6) && CacheStrategy.Companion.isCacheable(response6, networkRequest)) {
                Response response7 = this.cacheWritingResponse(this.cache.put$okhttp(response6), response6);
                if (cacheResponse != null) {
                    listener.cacheMiss(call);
                }
                return response7;
            }

            // For methods that HttpMethod says invalidate the cache, the stored entry for this
            // request is removed. Failure to remove is ignored, and the network response is still
            // returned.
            if (HttpMethod.INSTANCE.invalidatesCache(networkRequest.method())) {
                try {
                    this.cache.remove$okhttp(networkRequest);
                } catch (IOException ignored) {
                }
            }
        }
        return response6;
    }

    /**
     * Stateless header and body helpers. merge and withoutBody are static forwarders to the
     * instance methods.
     */
    public static final class CacheHeaders {

        public CacheHeaders(DefaultConstructorMarker marker) {
            this();
        }

        public CacheHeaders() {
        }

        public static final Headers merge(CacheHeaders headers, Headers cachedHeaders, Headers networkHeaders) {
            return headers.combineHeaders(cachedHeaders, networkHeaders);
        }

        public static final Response withoutBody(CacheHeaders headers, Response response) {
            return headers.stripBody(response);
        }

        /**
         * Matches case-insensitively. These three headers describe the body, so on a 304 they are
         * taken from the cached side.
         */
        public final boolean isContentHeader(String name) {
            return StringsKt.equals("Content-Length", name, true)
                    || StringsKt.equals("Content-Encoding", name, true)
                    || StringsKt.equals("Content-Type", name, true);
        }

        /**
         * True for any name outside this hop-by-hop list, compared case-insensitively.
         */
        public final boolean isEndToEndHeader(String name) {
            return !StringsKt.equals("Connection", name, true)
                    && !StringsKt.equals("Keep-Alive", name, true)
                    && !StringsKt.equals("Proxy-Authenticate", name, true)
                    && !StringsKt.equals("Proxy-Authorization", name, true)
                    && !StringsKt.equals("TE", name, true)
                    && !StringsKt.equals("Trailers", name, true)
                    && !StringsKt.equals("Transfer-Encoding", name, true)
                    && !StringsKt.equals("Upgrade", name, true);
        }

        /**
         * Cached headers are kept first, except Warning values that start with "1". Any
         * end-to-end, non-content header that the network also sends is dropped. Then the
         * network's end-to-end, non-content headers are appended. Example: cached Content-Type
         * text/html and ETag a, with network ETag b and Content-Type text/plain, gives
         * Content-Type text/html and ETag b.
         */
        public final Headers combineHeaders(Headers cachedHeaders, Headers networkHeaders) {
            Headers.Builder builder = new Headers.Builder();
            int size = cachedHeaders.size();
            for (int i = 0; i < size; i++) {
                String name = cachedHeaders.name(i);
                String str = cachedHeaders.value(i);
                if ((!StringsKt.equals("Warning", name, true) || !StringsKt.startsWith(str, "1", false))
                        && (isContentHeader(name) || !isEndToEndHeader(name) || networkHeaders.get(name) == null)) {
                    builder.addLenient$okhttp(name, str);
                }
            }

            int size2 = networkHeaders.size();
            for (int j = 0; j < size2; j++) {
                String name2 = networkHeaders.name(j);
                if (!isContentHeader(name2) && isEndToEndHeader(name2)) {
                    builder.addLenient$okhttp(name2, networkHeaders.value(j));
                }
            }
            return builder.build();
        }

        /**
         * Null yields null, and a response with no body is returned as it is. Otherwise a copy
         * with a null body is built.
         */
        public final Response stripBody(Response response) {
            if ((response != null ? response.body() : null) != null) {
                return response.newBuilder().body(null).build();
            }
            return response;
        }
    }
}
