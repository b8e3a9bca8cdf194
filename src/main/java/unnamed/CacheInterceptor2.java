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

/**
 * Interceptor that answers from the cache, revalidates a cached response against a 304 reply, and
 * tees cacheable network responses into the cache. With a null cache, every request goes to the
 * network unless the strategy rules that out.
 */
public final class CacheInterceptor2 implements Interceptor {
    public static final CacheHeaders Companion = new CacheHeaders(null);
    public final okhttp3.b cache;

    public CacheInterceptor2(okhttp3.b cache) {
        this.cache = cache;
    }

    /**
     * Returns the response unchanged when editor is null. Otherwise the returned body reads
     * through CacheWritingSource, which copies each chunk into the editor's body as the caller
     * consumes it.
     */
    public final okhttp3.m cacheWritingResponse(Editor editor, okhttp3.m response) {
        if (editor == null) return response;
        Sink cacheBody = editor.body();
        okhttp3.n body = response.a();
        // A response handed in here must have a body; a null body throws.
        Intrinsics.checkNotNull(body);
        CacheWritingSource cacheWritingSource = new CacheWritingSource(body.source(), editor, Okio.c(cacheBody));
        String contentType = okhttp3.m.s(response, "Content-Type", null, 2, null);
        long contentLength = response.a().contentLength();

        BufferedSource buffer = Okio.d(cacheWritingSource);

        return response.D().b(new SourceResponseBody(contentType, contentLength, buffer)).c();
    }

    @Override
    public okhttp3.m intercept(Interceptor.Chain chain) {
        okhttp3.m response;
        Intrinsics.checkNotNullParameter(chain, "chain");
        Call call = chain.call();
        okhttp3.b cache = this.cache;
        if (cache != null) {
            // Without a cache this stays null, so the strategy works with no cached candidate.
            response = cache.c(chain.request());
        } else {
            response = null;
        }

        long currentTimeMillis = System.currentTimeMillis();
        // The current time is passed in so the strategy judges freshness against one fixed
        // instant.
        CacheStrategy strategy = new CacheStrategy.Factory(currentTimeMillis, chain.request(), response).b();
        okhttp3.k networkRequest = strategy.b();
        okhttp3.m cacheResponse = strategy.a();
        okhttp3.b trackingCache = this.cache;
        if (trackingCache != null) {
            trackingCache.s(strategy);
        }
        ListenerCall listenerCall = call instanceof ListenerCall ? (ListenerCall) call : null;

        EventListener listener = listenerCall != null ? listenerCall.getEventListener() : null;
        if (listener == null) {
            listener = EventListener.b;
        }

        // The strategy rejected the candidate, so its body is handed to Util.m here rather than
        // being left open.
        if (response != null && cacheResponse == null) {
            okhttp3.n candidateBody = response.a();
            if (candidateBody != null) {
                Util.m(candidateBody);
            }
        }

        // Neither a network request nor a cached response is allowed, so the request cannot be
        // satisfied. It is answered locally with 504 and an empty body, and no network call is
        // made.
        if (networkRequest == null && cacheResponse == null) {
            okhttp3.m response2 = new okhttp3.m.a()
                    .s(chain.request())
                    .p(Protocol.HTTP_1_1)
                    .g(504)
                    .m("Unsatisfiable Request (only-if-cached)")
                    .b(Util.c)
                    .t(-1L)
                    .q(System.currentTimeMillis())
                    .c();
            listener.A(call, response2);
            return response2;
        }

        // The cached response is usable as is. The copy returned carries a body-less copy of
        // itself through the builder.
        if (networkRequest == null) {
            Intrinsics.checkNotNull(cacheResponse);
            okhttp3.m response3 = cacheResponse.D()
                    .d(CacheHeaders.withoutBody(Companion, cacheResponse))
                    .c();
            listener.b(call, response3);
            return response3;
        }

        if (cacheResponse != null) {
            listener.a(call, cacheResponse);
        } else if (this.cache != null) {
            listener.c(call);
        }

        okhttp3.m networkResponse;
        try {
            networkResponse = chain.a(networkRequest);
        } catch (Throwable th) {
            if (response != null) {
                okhttp3.n candidateBody = response.a();
                if (candidateBody != null) {
                    Util.m(candidateBody);
                }
            }

            throw th;
        }

        if (networkResponse == null && response != null) {
            okhttp3.n candidateBody = response.a();
            if (candidateBody != null) {
                Util.m(candidateBody);
            }
        }

        if (cacheResponse != null) {
            // 304 Not Modified means the cached copy is still valid. Headers are merged, the
            // network timestamps are taken, and the cached body is kept.
            if (networkResponse != null && networkResponse.h() == 304) {
                okhttp3.m response5 = cacheResponse.D()
                        .k(CacheHeaders.merge(Companion, cacheResponse.v(), networkResponse.v()))
                        .t(networkResponse.M())
                        .q(networkResponse.J())
                        .d(CacheHeaders.withoutBody(Companion, cacheResponse))
                        .n(CacheHeaders.withoutBody(Companion, networkResponse))
                        .c();
                okhttp3.n networkBody = networkResponse.a();
                Intrinsics.checkNotNull(networkBody);
                // The 304 body is not part of the returned response.
                networkBody.close();
                // Throws NullPointerException if no cache is set.
                Intrinsics.checkNotNull(this.cache);
                this.cache.p();
                this.cache.t(cacheResponse, response5);
                listener.b(call, response5);
                return response5;
            }

            // The network gave a full reply, so the cached copy is dropped and its body is handed
            // to Util.m.
            okhttp3.n cachedBody = cacheResponse.a();
            if (cachedBody != null) {
                Util.m(cachedBody);
            }
        }

        // Reaching here with a null network response throws NullPointerException.
        Intrinsics.checkNotNull(networkResponse);
        okhttp3.m response6 = networkResponse.D()
                .d(CacheHeaders.withoutBody(Companion, cacheResponse))
                .n(CacheHeaders.withoutBody(Companion, networkResponse))
                .c();

        if (this.cache != null) {
            // The response is written to the cache only when both checks pass. The body is stored
            // while the caller reads it, not up front.
            if (HttpHeaders.b(response6) && CacheStrategy.c.a(response6, networkRequest)) {
                okhttp3.m response7 = this.cacheWritingResponse(this.cache.h(response6), response6);
                if (cacheResponse != null) {
                    listener.c(call);
                }
                return response7;
            }

            if (HttpMethod.a.a(networkRequest.h())) {
                try {
                    this.cache.j(networkRequest);
                } catch (IOException ignored) {
                }
            }
        }
        return response6;
    }

    public static final class CacheHeaders {

        public CacheHeaders(DefaultConstructorMarker marker) {
            this();
        }

        public CacheHeaders() {
        }

        /**
         * Static forwarders so callers can pass the shared Companion instance.
         */
        public static final okhttp3.g merge(CacheHeaders headers, okhttp3.g cachedHeaders, okhttp3.g networkHeaders) {
            return headers.combineHeaders(cachedHeaders, networkHeaders);
        }

        public static final okhttp3.m withoutBody(CacheHeaders headers, okhttp3.m response) {
            return headers.stripBody(response);
        }

        /**
         * These headers describe the body, so after a 304 they always come from the cached
         * response whose body is kept.
         */
        public final boolean isContentHeader(String name) {
            return StringsKt.equals("Content-Length", name, true)
                    || StringsKt.equals("Content-Encoding", name, true)
                    || StringsKt.equals("Content-Type", name, true);
        }

        /**
         * Returns false for hop-by-hop headers, which belong to a single connection and never
         * override cached values.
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
         * Cached Warning values starting with "1" are dropped. Other cached headers are kept if
         * they are content headers, hop-by-hop headers, or absent from the network headers.
         * Network end-to-end, non-content headers are then added. Example: cached "Content-Length:
         * 10, ETag: a" and network "ETag: b, Content-Length: 0" give "Content-Length: 10, ETag:
         * b".
         */
        public final okhttp3.g combineHeaders(okhttp3.g cachedHeaders, okhttp3.g networkHeaders) {
            okhttp3.g.a builder = new okhttp3.g.a();
            int size = cachedHeaders.size();
            for (int i = 0; i < size; i++) {
                String name = cachedHeaders.b(i);
                String str = cachedHeaders.e(i);
                if ((!StringsKt.equals("Warning", name, true) || !StringsKt.startsWith$default(str, "1", false, 2, null))
                        && (isContentHeader(name) || !isEndToEndHeader(name) || networkHeaders.a(name) == null)) {
                    builder.d(name, str);
                }
            }

            int size2 = networkHeaders.size();
            for (int j = 0; j < size2; j++) {
                String name2 = networkHeaders.b(j);
                if (!isContentHeader(name2) && isEndToEndHeader(name2)) {
                    builder.d(name2, networkHeaders.e(j));
                }
            }
            return builder.f();
        }

        /**
         * A null response returns null. A response without a body is returned as is; otherwise a
         * copy with a null body is returned.
         */
        public final okhttp3.m stripBody(okhttp3.m response) {
            if ((response != null ? response.a() : null) != null) {
                return response.D().b(null).c();
            }
            return response;
        }
    }
}
