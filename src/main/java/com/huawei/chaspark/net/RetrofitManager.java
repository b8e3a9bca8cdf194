/*
 * Builds and caches the HTTP stack: shared OkHttpClient and Retrofit instances and the API service
 * proxies created from them. getMyRetrofit uses getOkHttpClient, whose interceptors force cache
 * use when offline, rewrite cache headers, append lang and multLang query parameters, and add
 * CSRF, cookie, authorization and referer headers read from SharedPreferences.
 * getUserPermissionService has its own client, which reads Set-Cookie from responses and stores
 * the csrf_cookie value that the shared client's header interceptor later sends back.
 * getDownloadOkHttpClient is a plain client with only the SSL setup.
 */
package com.huawei.chaspark.net;

import android.text.TextUtils;

import com.huawei.chaspark.SparkApplication;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import unnamed.ApiClientFactory;
import okhttp3.OkHttpClient;
import unnamed.CacheInterceptor;
import unnamed.ChasparkApi;
import unnamed.HttpClientUtil;
import unnamed.ColumnService;
import unnamed.CommonInterceptor;
import unnamed.CsrfTokenUtils;
import okhttp3.Interceptor;
import unnamed.ImageViewUtils;
import retrofit2.converter.gson.GsonConverterFactory;
import unnamed.ContextUtils;
import unnamed.Logger;
import unnamed.MessageApi;
import unnamed.MineApi;
import unnamed.NetworkUtils;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import unnamed.PuzzleApi;
import unnamed.ResultCallAdapterFactory;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import io.reactivex.rxjava3.schedulers.Schedulers;
import unnamed.UrlParamUtils;
import unnamed.UserPermissionApi;
import unnamed.VideoService;

public class RetrofitManager {

    public static final String TAG = RetrofitManager.class.getSimpleName();

    //缓存过期时间（秒）
    public static final int CACHE_STALE_SHORT = 60;
    /**
     * 60*60*24*7 = 604800 seconds, or seven days; used as the max-stale for cached responses
     * served while offline.
     */
    public static final int CACHE_STALE_LONG = 60 * 60 * 24 * 7;
    public static final String CACHE_CONTROL_AGE = "Cache-Control: public, max-age=";
    /**
     * Resolves to "only-if-cached, max-stale=604800".
     */
    public static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_LONG;
    public static final String CACHE_CONTROL_NETWORK = "max-age=0";

    /**
     * Static final, so it is read once at class initialisation and stays fixed for the process.
     */
    public static final String BASE_CHASIWU_URL = EnvManager.currentConfig().getApiUrl();

    //获取单例
    private volatile static RetrofitManager instance;
    /**
     * The lazily created fields are volatile, so a value written under a lock is visible to other
     * threads. getUserService and the similar getters check and assign without a lock.
     */
    private volatile static Retrofit retrofit;
    private volatile static ColumnService userService;
    private volatile static UserPermissionApi userPermissionService;
    private volatile static OkHttpClient mOkHttpClient;
    private volatile static MessageApi messageService;

    private volatile static ChasparkApi homeService;

    private volatile static VideoService videoService;

    private volatile static PuzzleApi puzzleService;

    /**
     * Each lock guards one lazy field: LOCK for instance, OK_LOCK for mOkHttpClient, OK_D_LOCK for
     * mDownloadClient and P_LOCK for userPermissionService. retrofit locks on the class object
     * instead.
     */
    private static final Object LOCK = new Object();
    private static final Object OK_LOCK = new Object();
    private static final Object OK_D_LOCK = new Object();

    private volatile static OkHttpClient mDownloadClient;

    private static final Object P_LOCK = new Object();

    //获取单例
    public static RetrofitManager getInstance() {
        // Double-checked: the unlocked check skips locking once the instance exists, and the
        // locked recheck stops two threads from each creating one.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public static ColumnService getUserService() {
        // Created on first use from the shared Retrofit, so the first call also builds the
        // OkHttpClient and its disk cache.
        if (userService == null) {
            userService = getMyRetrofit().create(ColumnService.class);
        }
        return userService;
    }

    public static MessageApi getMessageService() {
        if (messageService == null) {
            messageService = getMyRetrofit().create(MessageApi.class);
        }
        return messageService;
    }

    public static ChasparkApi getHomeService() {
        if (homeService == null) {
            homeService = getMyRetrofit().create(ChasparkApi.class);
        }
        return homeService;
    }

    //获取个人中心service
    public static MineApi getMineService() {
        // Nothing is stored here; each call asks ApiClientFactory for the instance.
        return (MineApi) ApiClientFactory.INSTANCE.create(MineApi.class);
    }

    public static VideoService getVideoService() {
        if (videoService == null) {
            videoService = getMyRetrofit().create(VideoService.class);
        }
        return videoService;
    }

    public static PuzzleApi getPuzzleService() {
        if (puzzleService == null) {
            puzzleService = getMyRetrofit().create(PuzzleApi.class);
        }
        return puzzleService;
    }


    //回传Cookie方法
    private static Interceptor receivedCookiesInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            // The User-Agent is removed before being added, so the request carries a single value.
            request = request.newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", ImageViewUtils.getUserAgent())
                    .build();

            Logger.info(TAG, "\u8bf7\u6c42\u5730\u5740request url: " + request.url());

            Response originalResponse = chain.proceed(request);
            //这里获取请求返回的cookie
            List<String> cookies = originalResponse.headers("Set-Cookie");
            StringBuilder cookiesBuffer = new StringBuilder();

            if (!cookies.isEmpty()) {
                for (String cookie : cookies) {
                    // Every Set-Cookie value, attributes included, is joined with ";", for example
                    // "a=1; Path=/;b=2;". The whole string is stored as csrf_cookie, which
                    // retrofitLogInterceptor sends back as the Cookie header.
                    cookiesBuffer.append(cookie).append(";");

                    // The segment runs from X-CSRF-TOKEN= up to the first semicolon, so
                    // "X-CSRF-TOKEN=abc; Path=/" gives "X-CSRF-TOKEN=abc", and "abc" is stored as
                    // csrf_token.
                    if (cookie.contains("X-CSRF-TOKEN")) {
                        String csrfToken = cookie.substring(cookie.indexOf("X-CSRF-TOKEN="), cookie.indexOf(";"));
                        // 存入本地文件
                        SharedPreferencesUtils.setParam("csrf_token", csrfToken.substring(csrfToken.indexOf("=") + 1));
                    }
                }
            }

            String csrfCookie = cookiesBuffer.toString();
            // With no Set-Cookie headers the buffer is empty, and the previously stored
            // csrf_cookie is kept.
            if (!TextUtils.isEmpty(csrfCookie)) {
                // 保存csrf_cookie到本地缓存供后续使用
                SharedPreferencesUtils.setParam("csrf_cookie", csrfCookie);
            }

            return originalResponse;
        }
    };


    //请求之前设置请求头部
    private static Interceptor retrofitLogInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            // Both values are read on each request, so a cookie or token saved after login is
            // picked up without rebuilding the client.
            String csrfCookie = (String) SharedPreferencesUtils.getParam("csrf_cookie", "");
            String token = (String) SharedPreferencesUtils.getParam("X-Authorization", "");
            String url = BASE_CHASIWU_URL;

            URI uri = null;
            try {
                uri = new URI(url);
            } catch (URISyntaxException e) {
                Logger.errorThrowable(TAG, e);
            }
            String host = "";
            if (uri != null) {
                host = uri.getHost();
            }
            String referer = "https://" + host;

            String originalUrl = request.url().toString();
            String newUrl = originalUrl;

            // Only URLs without "lang=" get the parameters. For example, ".../list?page=1" gains
            // lang and multLang, both set to the current language, while a URL that already has
            // lang= is left as it is.
            if (!originalUrl.contains("lang=")) {
                String lang = ContextUtils.getLanguage();
                // 拼接 lang 与 multLang 参数
                newUrl = UrlParamUtils.addQueryParameter(originalUrl, "lang", lang);
                newUrl = UrlParamUtils.addQueryParameter(newUrl, "multLang", lang);
            }

            // addHeader appends rather than replaces, so a header already on the request, other
            // than User-Agent, is sent twice.
            Request.Builder requestBuilder = request.newBuilder()
                    .url(newUrl)
                    .addHeader("X-CSRF-TOKEN", CsrfTokenUtils.getToken())
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", ImageViewUtils.getUserAgent())
                    .addHeader("Content-Type", "application/json;charset=UTF-8")
                    .addHeader("Cookie", csrfCookie)
                    .addHeader("Referer", referer)
                    .addHeader("Host", host);

            // X-Authorization is sent on every request; the stored token is used whenever it is
            // not empty.
            if (!TextUtils.isEmpty(token)) {
                requestBuilder.addHeader("X-Authorization", token);
            } else {
                requestBuilder.addHeader("X-Authorization", "fake");
            }


            request = requestBuilder.build();

            return chain.proceed(request);
        }
    };

    //设置请求头部并重建响应体
    private Interceptor myBaseUrlLogInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) {
            try {
                Request request = chain.request();
                request = request.newBuilder()
                        .addHeader("Content-Type", "application/json;charset=UTF-8")
                        .build();
                Response response = chain.proceed(request);
                MediaType mediaType = response.body().contentType();
                String content = response.body().string();
                return response.newBuilder().body(ResponseBody.create(mediaType, content)).build();
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // 将受检异常原样抛出
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    };


    /**
     * Added as both an application and a network interceptor, so it runs around the whole call and
     * again around the network exchange.
     */
    private static Interceptor mRewriteCacheControlInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // When the network is down, the request is rewritten to FORCE_CACHE, so only a cached
            // response can answer it.
            if (!NetworkUtils.isAvailable()) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            Response originalResponse = chain.proceed(request);
            if (NetworkUtils.isAvailable()) {
                String cacheControl = request.cacheControl().toString();
                return originalResponse.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + CACHE_STALE_LONG)
                        .removeHeader("Pragma")
                        .build();
            }
        }
    };

    /**
     * Double-checked on the class object. Retrofit asks call adapter factories in the order they
     * were added, so the RxJava3 factory gets the first chance at each return type, ahead of
     * ResultCallAdapterFactory.
     */
    public static Retrofit getMyRetrofit() {
        if (retrofit == null) {
            synchronized (RetrofitManager.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(BASE_CHASIWU_URL)
                            .client(getOkHttpClient())
                            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                            .addCallAdapterFactory(new ResultCallAdapterFactory())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }
        return retrofit;
    }


    //单例okhttpclient
    public static OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            synchronized (OK_LOCK) {
                if (mOkHttpClient == null) {
                    //缓存目录地址
                    File cacheFile = new File(SparkApplication.getAppContext().getCacheDir(), "HttpCache");
                    //缓存空间大小
                    int cacheSize = 1024 * 1024 * 24;
                    //缓存对象
                    Cache cache = new Cache(cacheFile, cacheSize);
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    HttpClientUtil.applySslConfig(clientBuilder);
                    // Application interceptors run in the order they were added: cache-control
                    // rewrite, header interceptor, CacheInterceptor, CommonInterceptor. The cache
                    // comes next, then the network interceptor.
                    clientBuilder
                            .cache(cache)
                            .addInterceptor(mRewriteCacheControlInterceptor)
                            .addNetworkInterceptor(mRewriteCacheControlInterceptor)
                            .addInterceptor(retrofitLogInterceptor)
                            .addInterceptor(new CacheInterceptor())
                            .addInterceptor(new CommonInterceptor())
                            .connectTimeout(15, TimeUnit.SECONDS);
                    printHttpLog(clientBuilder);
                    mOkHttpClient = clientBuilder.build();
                }
            }
        }
        return mOkHttpClient;
    }

    public static OkHttpClient getDownloadOkHttpClient() {
        if (mDownloadClient == null) {
            synchronized (OK_D_LOCK) {
                if (mDownloadClient == null) {
                    // No cache, interceptors or timeouts beyond the defaults; only the SSL setup
                    // is applied.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    HttpClientUtil.applySslConfig(builder);
                    mDownloadClient = builder.build();
                }
            }
        }
        return mDownloadClient;
    }


    //创建独立的okhttpclient
    public static UserPermissionApi getUserPermissionService() {
        if (userPermissionService == null) {
            synchronized (P_LOCK) {
                if (userPermissionService == null) {
                    // Has its own client, so its requests skip the shared client's header, lang
                    // and cache interceptors and pass only through receivedCookiesInterceptor.
                    // Scalars is added before Gson, so String bodies come back as raw text.
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    HttpClientUtil.applySslConfig(clientBuilder);
                    //为okhttp添加cookie管理
                    clientBuilder.connectTimeout(15, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true)
                            .addInterceptor(receivedCookiesInterceptor);
                    printHttpLog(clientBuilder);
                    OkHttpClient client = clientBuilder.build();
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(BASE_CHASIWU_URL)
                            .client(client)
                            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    userPermissionService = retrofit.create(UserPermissionApi.class);
                }
            }
        }
        return userPermissionService;
    }

    public Observable<BaseResultEntity<UserInfo>> getSpecificPermissionsList(String type, String keyword) {
        return getSpecificPermissionsList(type, keyword, true);
    }

    //登录后获取权限
    public Observable<BaseResultEntity<UserInfo>> getSpecificPermissionsList(String type, String keyword, boolean showTips) {
        // The token is read when this method is called, not at subscription, so the branch below
        // follows the token as it was at that moment.
        final String token = (String) SharedPreferencesUtils.getParam("X-Authorization", "");
        // just(1) only seeds the chain. Because of subscribeOn(io), the service and its client are
        // built on an I/O thread. With a token, the filtered list is requested with showTips
        // inverted; without one, the full permissions list is requested.
        return Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(integer -> getUserPermissionService())
                .flatMap(userPermissionService -> {
                    if (!TextUtils.isEmpty(token))
                        return userPermissionService.getSpecificPermissionsList(type, keyword, !showTips);
                    else {
                        return userPermissionService.getPermissionsList();
                    }
                });
    }


    private static void printHttpLog(OkHttpClient.Builder newBuilder) {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
    }

    // 无需登录，携带header
    public Map<String, String> getAuthorization() {
        // Each call returns a new map holding the stored token, or a default when none is stored,
        // together with the User-Agent and the token from CsrfTokenUtils, for callers that set the
        // headers themselves.
        String authorization = (String) SharedPreferencesUtils.getParam("X-Authorization", "This could be any string when you're guest");
        return new HashMap<String, String>() {
            {
                put("User-Agent", ImageViewUtils.getUserAgent());
                put("X-Authorization", authorization);
                put("X-CSRF-TOKEN", CsrfTokenUtils.getToken());
            }


        };
    }


}
