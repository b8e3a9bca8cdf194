/*
 * Loads typefaces from a font provider through FontsContractCompat and keeps successful results in
 * a shared LRU cache keyed by request identifier and style. fetchTypeface is the one blocking
 * path: cache check, provider fetch, status translation by resultCodeFromFetch, then typeface
 * creation. requestFontAsync runs that path on an executor and merges concurrent callers for one
 * key through pendingRequests, which is read and written only under lock. requestFontWithTimeout
 * runs it on the calling thread or waits on fontExecutor. Results reach callers through the
 * callback's onTypefaceResult, and the cache-hit and synchronous paths also return the typeface.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.CallbackWithHandler;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;
import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Fetches typefaces from a font provider, caching loaded typefaces and merging
 * concurrent requests for the same font.
 */
public abstract class FontFetcher {
    /**
     * Holds up to 16 typefaces under keys from makeCacheKey. Only successful loads are put here,
     * so a failed font is fetched again on the next request.
     */
    public static final LruCache typefaceCache = new LruCache(16);

    public static final ExecutorService fontExecutor =
            RequestExecutor.createThreadPool("fonts-androidx", 10, 10000);

    /**
     * Monitor for every access to pendingRequests. Listeners are called after it is released.
     */
    public static final Object lock = new Object();

    // cache key -> listeners waiting for that request; guarded by lock
    public static final SimpleArrayMap pendingRequests = new SimpleArrayMap();

    /**
     * Holds either a typeface with RESULT_OK, or a failure code with a null typeface. isSuccess
     * looks only at the code.
     */
    public final static class FontResult {
        public final Typeface typeface;
        public final int resultCode;
        public FontResult(int resultCode) {
            this.typeface = null;
            this.resultCode = resultCode;
        }
        public FontResult(Typeface typeface) {
            this.typeface = typeface;
            this.resultCode = FontRequestCallback.RESULT_OK;
        }
        public boolean isSuccess() {
            return resultCode == FontRequestCallback.RESULT_OK;
        }
    }

    /**
     * Example: identifier "abc" with style 2 gives "abc-2", so each style of one family is cached
     * and merged separately.
     */
    public static String makeCacheKey(FontRequest request, int style) {
        return request.getIdentifier() + "-" + style;
    }

    /**
     * Reduces a provider fetch to one callback code. With STATUS_OK, a null or empty font array
     * means font-not-found; otherwise the first font whose code is not RESULT_CODE_OK decides. A
     * negative code becomes FAIL_REASON_FONT_LOAD_ERROR and any other code passes through
     * unchanged, so codes [0, 3] give 3. Wrong certificates map to their own reason, and any other
     * status maps to a load error.
     */
    public static int resultCodeFromFetch(FontsContractCompat.FontFamilyResult fetchResult) {
        int resultCode;
        switch (fetchResult.getStatusCode()) {
            case FontsContractCompat.FontFamilyResult.STATUS_OK:
                FontsContractCompat.FontInfo[] fonts = fetchResult.getFonts();
                if (fonts == null || fonts.length == 0) {
                    resultCode = FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND;
                } else {
                    resultCode = FontRequestCallback.RESULT_OK;
                    for (FontsContractCompat.FontInfo info : fonts) {
                        int statusCode = info.getResultCode();
                        if (statusCode != FontsContractCompat.Columns.RESULT_CODE_OK) {
                            if (statusCode < 0) {
                                resultCode = FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR;
                            } else {
                                resultCode = statusCode;
                            }
                            break;
                        }
                    }
                }
                break;
            case FontsContractCompat.FontFamilyResult.STATUS_WRONG_CERTIFICATES:
                resultCode = FontRequestCallback.FAIL_REASON_WRONG_CERTIFICATES;
                break;
            default:
                resultCode = FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR;
                break;
        }
        return resultCode;
    }

    /**
     * Blocks while the provider is queried, which is why the async and timed paths hand it to an
     * executor unless timeout is -1. The cache is checked again here because another request may
     * have filled it after the caller's own check.
     */
    public static FontResult fetchTypeface(String cacheKey, Context context, FontRequest request, int style) {
        Typeface cached = (Typeface) typefaceCache.get(cacheKey);
        if (cached != null) {
            return new FontResult(cached);
        }
        FontsContractCompat.FontFamilyResult fetchResult;
        try {
            // The null argument means no cancellation signal. A missing provider package arrives
            // as NameNotFoundException and is reported as provider-not-found.
            fetchResult = FontsContractCompat.fetchFonts(context, null, request);
        } catch (PackageManager.NameNotFoundException e) {
            return new FontResult(FontRequestCallback.FAIL_REASON_PROVIDER_NOT_FOUND);
        }
        int resultCode = resultCodeFromFetch(fetchResult);
        if (resultCode != FontRequestCallback.RESULT_OK) {
            return new FontResult(resultCode);
        }
        // Reached only when at least one font is present, because resultCodeFromFetch rejects an
        // empty array.
        Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, fetchResult.getFonts(), style);
        if (typeface != null) {
            typefaceCache.put(cacheKey, typeface);
            return new FontResult(typeface);
        }
        return new FontResult(FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
    }

    /**
     * Asynchronously fetch typeface.
     *
     * @param context Context for the font request
     * @param request Request for the font family
     * @param style Target typeface style. See {@link Typeface} for details.
     * @param executor Executor to run the request; the shared font executor if null.
     * @param callback Callback.
     * @return Typeface if cache was hit. Null otherwise, user must be notified by callback.
     */
    public static Typeface requestFontAsync(
            Context context, FontRequest request, int style, Executor executor,
            CallbackWithHandler callback) {
        // A cache hit is reported to the callback synchronously and returned, and no fetch is
        // queued.
        String key = makeCacheKey(request, style);
        Typeface typeface = (Typeface) typefaceCache.get(key);
        if (typeface != null) {
            callback.onTypefaceResult(new FontResult(typeface));
            return typeface;
        }

        // Per-caller listener. A null result is replaced by a load-error result, so the callback
        // always receives a FontResult.
        Consumer listener = new Consumer() {
            public void deliver(FontResult result) {
                callback.onTypefaceResult(result == null
                        ? new FontResult(FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR) : result);
            }

            @Override
            public void accept(Object result) {
                deliver((FontResult) result);
            }
        };

        // Under the lock, the first caller for a key creates the waiting list and goes on to
        // submit the fetch. Later callers only append their listener and return null, sharing that
        // one fetch.
        synchronized (lock) {
            ArrayList pendingReplies = (ArrayList) pendingRequests.get(key);
            if (pendingReplies != null) {
                pendingReplies.add(listener);
                return null;
            }
            pendingReplies = new ArrayList<>();
            pendingReplies.add(listener);
            pendingRequests.put(key, pendingReplies);
        }

        Callable<FontResult> fetcher = new Callable<FontResult>() {
            @Override
            public FontResult call() {
                // Any Throwable from the fetch becomes a load-error result, so a result is still
                // produced for the waiting listeners.
                try {
                    return fetchTypeface(key, context, request, style);
                } catch (Throwable t) {
                    return new FontResult(FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
                }
            }
        };

        // A null executor falls back to the shared fontExecutor.
        RequestExecutor.executeWithCallback(
                executor == null ? fontExecutor : executor,
                fetcher, new Consumer() {
            public void deliver(FontResult result) {
                final ArrayList waiting;
                // The list is removed before delivery, so a request that arrives after this point
                // starts a new fetch instead of joining one that has already finished. Listeners
                // run outside the lock.
                synchronized (lock) {
                    waiting = (ArrayList) pendingRequests.get(key);
                    if (waiting == null) return;
                    pendingRequests.remove(key);
                }
                for (int i = 0; i < waiting.size(); i++) {
                    ((Consumer) waiting.get(i)).accept(result);
                }
            }

            @Override
            public void accept(Object result) {
                deliver((FontResult) result);
            }
        });
        return null;
    }

    /**
     * Synchronously fetch typeface, waiting on the font executor for at most the given timeout.
     *
     * @param context Context for the font request
     * @param request Request for the font family
     * @param callback Callback.
     * @param style Target typeface style. See {@link Typeface} for details.
     * @param timeout Max time to wait in milliseconds; -1 fetches on the calling thread
     * @return the loaded typeface, or null if the wait was interrupted.
     */
    public static Typeface requestFontWithTimeout(
            Context context, FontRequest request,
            CallbackWithHandler callback, int style, int timeout) {
        String key = makeCacheKey(request, style);
        Typeface typeface = (Typeface) typefaceCache.get(key);
        if (typeface != null) {
            callback.onTypefaceResult(new FontResult(typeface));
            return typeface;
        }
        // With timeout -1 the fetch runs on the calling thread. Requests on this path are never
        // merged through pendingRequests.
        if (timeout == -1) {
            FontResult result = fetchTypeface(key, context, request, style);
            callback.onTypefaceResult(result);
            return result.typeface;
        }

        Callable<FontResult> fetcher = new Callable<FontResult>() {
            @Override
            public FontResult call() {
                return fetchTypeface(key, context, request, style);
            }
        };

        try {
            // lets the catch below compile even if the call declares no InterruptedException
            if (false) {
                throw (InterruptedException) null;
            }
            // Waits on the shared fontExecutor, bounded by timeout milliseconds.
            FontResult result = (FontResult) RequestExecutor.invokeWithTimeout(
                    fontExecutor, fetcher, timeout);
            callback.onTypefaceResult(result);
            return result.typeface;
        } catch (InterruptedException e) {
            callback.onTypefaceResult(new FontResult(FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR));
            return null;
        }
    }

}
