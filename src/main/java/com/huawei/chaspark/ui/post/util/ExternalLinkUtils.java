/*
 * Runs a hidden fragment that turns an external web link into a result string through two
 * WebViews. LinkWebView loads the link and waits until the page body holds enough text. It then
 * reads the body HTML and a title and passes them to ContentWebView through window.cswSetPageHtml.
 * ContentWebView loads the app's plugin page, and that page calls back through
 * jsCallAndriod.jsFun. A setHotspots or setThesist call ends the query through the fragment's
 * onSuccess, and any load failure ends it through onError. Both views share the main-thread
 * handler pattern, a script queue and a disabled flag, so nothing runs after the fragment has
 * finished.
 */
package com.huawei.chaspark.ui.post.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.main.mine.model.MineImageBean;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONObject;

import unnamed.Logger;
import unnamed.ToastUtils;
import unnamed.ExternalLinkHost;
import unnamed.FileRequestBody;
import unnamed.AppVersion;
import androidx.lifecycle.LifecycleOwner;
import unnamed.ApiClientFactory;
import androidx.lifecycle.DefaultLifecycleObserver;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.UploadService;
import unnamed.BytesUtils;
import io.reactivex.rxjava3.schedulers.Schedulers;
import unnamed.UrlCheck;
import io.reactivex.rxjava3.core.Observable;
import unnamed.ResultCallback;
import unnamed.CallbackResult;

public abstract class ExternalLinkUtils {
    private static final String TAG = "ExternalLinkUtils";

    /**
     * Never reset, so each query in the process gets a new tag.
     */
    public static int sFragmentCount = 0;

    /**
     * The fragment is added and starts loading before this returns, whether or not the Observable
     * is ever subscribed. Observable.create needs the fragment to act as the
     * ObservableOnSubscribe, which it does as an ExternalLinkHost.
     */
    public static Observable queryExternalLink(FragmentActivity activity,
                                        String columnType,
                                        String link) {
        Logger.info(TAG, "query | 查询外部链接, columnType = " + columnType
                + ", link = " + link);
        ExternalLinkFragment fragment = createFragment(columnType, link);
        addFragment(activity, fragment, nextFragmentTag());
        return Observable.create(fragment);
    }

    public static void addFragment(FragmentActivity activity,
                                   Fragment fragment,
                                   String tag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .add(fragment, tag)
                .commitAllowingStateLoss();
        // Runs the add at once, so the fragment's lifecycle callbacks run as far as the activity
        // state allows before the Observable is built.
        fragmentManager.executePendingTransactions();
    }

    /**
     * The values travel as arguments so they are restored if the fragment is recreated. The keys
     * must match the ones read in onCreate.
     */
    public static ExternalLinkFragment createFragment(String columnType, String link) {
        ExternalLinkFragment fragment = new ExternalLinkFragment();
        Bundle args = new Bundle();
        args.putString("columnType", columnType);
        args.putString("link", link);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The first call returns "ExternalLinkFragment_1", the second "ExternalLinkFragment_2", and so
     * on.
     */
    public static String nextFragmentTag() {
        sFragmentCount++;
        return "ExternalLinkFragment_" + sFragmentCount;
    }

    /**
     * Extends LifecycleOwner so that JsAppBridge can observe the owner's lifecycle. The fragment
     * below is the implementation passed to both WebViews.
     */
    public interface WebResultListener extends LifecycleOwner {

        void onError(Exception error);

        void onSuccess(String content);
    }

    public static final class ExternalLinkFragment
            extends Fragment
            implements WebResultListener,
            ExternalLinkHost {

        public LinkWebView linkWebView;

        public ContentWebView contentWebView;

        public String columnType;

        public String link;

        public ResultCallback callback;

        /**
         * Set by the first onSuccess or onError call, so the query yields exactly one result and
         * later calls are ignored.
         */
        public boolean finished;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            // Without arguments, columnType and link stay null. CommonWebView then uses "" for the
            // null page URL.
            if (args == null) {
                return;
            }
            columnType = args.getString("columnType");
            link = args.getString("link");
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 Bundle savedInstanceState) {
            // Both WebViews sit in the same FrameLayout: LinkWebView reads the external page and
            // ContentWebView processes what it extracted.
            Context context = inflater.getContext();
            FrameLayout root = new FrameLayout(context);
            // The anonymous override is what hands LinkWebView's extracted content to the
            // ContentWebView.
            linkWebView = new LinkWebView(context, link, ExternalLinkFragment.this) {
                @Override
                public void onContent(String title, String content) {
                    setPageHtml(title, content);
                }
            };
            contentWebView = new ContentWebView(context, link, ExternalLinkFragment.this);
            root.addView(linkWebView);
            root.addView(contentWebView);
            return root;
        }

        /**
         * For example, a raw result of "\"<p>hi</p>\"" becomes <p>hi</p>. A lone quote character
         * gives beginIndex 1 and endIndex 0, so newContent is "", and an empty string also gives
         * "".
         */
        public final void setPageHtml(String title, String content) {
            // evaluateJavascript results arrive wrapped in double quotes
            int beginIndex = content.startsWith("\"") ? 1 : 0;
            int endIndex = content.endsWith("\"") ? content.length() - 1 : content.length();
            String newContent;
            if (beginIndex >= endIndex
                    || content.length() <= 0) {
                newContent = "";
            } else {
                newContent = content.substring(beginIndex, endIndex);
            }
            // Falls back to the title the WebView currently reports when neither onReceivedTitle
            // nor document.title supplied one.
            if (TextUtils.isEmpty(title)) {
                title = linkWebView.getTitle();
            }
            // newContent is already JSON-escaped by evaluateJavascript; link and title are raw text
            String script = "javascript:{window.cswSetPageHtml('" + columnType + "',"
                    + JSONObject.quote(link) + "," + JSONObject.quote(title) + ",'"
                    + escapeQuotes(newContent) + "')}";
            contentWebView.runScript(script);
        }

        /**
         * For example, it's becomes it\'s. A null or empty text is returned unchanged.
         */
        public final String escapeQuotes(String text) {
            if (TextUtils.isEmpty(text)) {
                return text;
            }
            return text.replace("'", "\\'");
        }

        @Override
        public void onViewCreated(View view,
                                  Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Both pages load in parallel. An invalid link is reported as an error through the
            // handler, which ends the query via onError.
            if (UrlCheck.isValidUrl(link)) {
                linkWebView.loadUrl(link);
            } else {
                linkWebView.reportError(new Exception("invalid link: " + link));
            }
            // The stored token (default "") is sent to the plugin page as the code query
            // parameter.
            String token = (String) SharedPreferencesUtils.getParam(
                    "X-Authorization",
                    "");
            contentWebView.loadUrl(EnvManager.getBaseUrl() + "plugin/?code=" + token);
        }

        /**
         * Release comes first, so no queued script or posted callback from either WebView runs
         * after the result is handed out. The fragment then removes itself.
         */
        @Override
        public void onSuccess(String content) {
            if (finished) {
                return;
            }
            finished = true;
            linkWebView.release();
            contentWebView.release();
            if (callback != null) {
                callback.onResult(CallbackResult.success(content));
            }
            removeSelf();
        }

        @Override
        public void onError(Exception error) {
            if (finished) {
                return;
            }
            finished = true;
            linkWebView.release();
            contentWebView.release();
            if (callback != null) {
                callback.onResult(CallbackResult.failure(error));
            }
            removeSelf();
        }

        @Override
        public void setCallback(ResultCallback newCallback) {
            callback = newCallback;
        }

        /**
         * Skipped when the activity is missing, finishing or destroyed. In that case the fragment
         * stays until the activity goes away.
         */
        public final void removeSelf() {
            FragmentActivity activity = getActivity();
            if (activity == null
                    || activity.isFinishing()
                    || activity.isDestroyed()) {
                return;
            }
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .remove(ExternalLinkFragment.this)
                    .commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Shared base for both WebViews. It posts WebView callbacks onto the main thread, queues
     * scripts until the page is ready, records main-page load errors and reports results to the
     * listener.
     */
    public abstract static class CommonWebView
            extends WebView {
        public final WebResultListener listener;

        public final String pageUrl;

        public final Handler handler;

        public final String tag;

        /**
         * Holds PendingScript entries in request order. They are drained once, first in first out,
         * by handlePageFinished.
         */
        public final List pendingScripts;

        /**
         * Set only by release. Every entry point checks it, so a released view stops reporting and
         * running scripts.
         */
        public boolean disabled;

        /**
         * Set at the first onPageFinished and never reset, so later navigations do not queue
         * scripts again.
         */
        public boolean pageReady;

        /**
         * Written by onLoadFailed and read only in handlePageFinished. It is never cleared, so
         * once set, every later page finish reports it again.
         */
        public Exception pageError;

        public CommonWebView(Context context,
                             String pageUrl,
                             WebResultListener listener) {
            super(context);
            // All listener calls, error records and deferred scripts go through this main-looper
            // handler. release() drops anything still queued on it.
            this.handler = new Handler(Looper.getMainLooper());
            // getLogTag runs from the superclass constructor, before subclass fields are set, so
            // overrides must return constants, as both shown ones do.
            this.tag = getLogTag();
            // Using "" in place of null keeps the pageUrl.equals checks below from throwing.
            this.pageUrl = pageUrl != null ? pageUrl : "";
            this.listener = listener;
            this.pendingScripts = new LinkedList<>();
            applyWebSettings();
            setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage msg) {
                    Logger.debug(TAG, tag + " | [JS日志] " + msg.message());
                    return super.onConsoleMessage(msg);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    // Forwards page titles to the overridable hook. The base version ignores them.
                    onTitleChanged2(title);
                }
            });
            setupWebViewClient();
        }

        public abstract String getLogTag();

        public void onTitleChanged2(String newTitle) {

        }

        public final void applyWebSettings() {
            WebSettings settings = getSettings();
            // Appends "CHASPARK/" plus the version name straight after the default user agent,
            // with no separating space.
            settings.setUserAgentString(
                    settings.getUserAgentString()
                            + "CHASPARK"
                            + "/"
                            + AppVersion.getVersionName());
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            settings.setDefaultTextEncodingName("UTF-8");
            // JavaScript and DOM storage are on; file and content access, geolocation and caching
            // are off.
            settings.setAllowContentAccess(false);
            settings.setBuiltInZoomControls(false);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setAllowFileAccess(false);
            settings.setDomStorageEnabled(true);
            settings.setSupportZoom(true);
            settings.setGeolocationEnabled(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setJavaScriptEnabled(true);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        public final void setupWebViewClient() {
            setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    onPageFinished2(url);
                }

                @Override
                public void onReceivedError(WebView view,
                                            WebResourceRequest request,
                                            WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Errors after release are ignored. So are errors for any URL that is not
                    // exactly pageUrl, which includes subresources and a redirected address.
                    if (disabled) {
                        return;
                    }
                    String url = request.getUrl().toString();
                    if (!pageUrl.equals(url)) {
                        return;
                    }
                    Logger.debug(TAG, "onReceiveError | " + tag + ", url = " + url
                            + ", errorCode = " + error.getErrorCode()
                            + ", description = " + error.getDescription());
                    String description = String.valueOf(error.getDescription());
                    // Only records the error. It is reported when onPageFinished later runs
                    // handlePageFinished.
                    handler.post(() -> onLoadFailed(description));
                }

                @Override
                public void onReceivedHttpError(WebView view,
                                                WebResourceRequest request,
                                                WebResourceResponse error) {
                    super.onReceivedHttpError(view, request, error);
                    onHttpError(request, error);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                                                        WebResourceRequest request) {
                    // Returning true stops the WebView from loading the URL.
                    if (shouldInterceptUrl(request)) {
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, request);
                }
            });
        }

        /**
         * Blocks any non-empty URL that does not start with "http", such as mailto: or intent:
         * links, and only logs it. Both http and https URLs pass, as does a request without a URL.
         */
        public boolean shouldInterceptUrl(WebResourceRequest request) {
            Uri uri = request.getUrl();
            if (uri != null) {
                String url = uri.toString();
                if (!TextUtils.isEmpty(url)
                        && !url.startsWith("http")
                        && !url.startsWith("https")) {
                    Logger.debug(TAG, "shouldOverrideUrlLoading, " + url);
                    return true;
                }
            }
            return false;
        }

        /**
         * May run several times for one page load or for later navigations. Each run posts another
         * handlePageFinished.
         */
        public final void onPageFinished2(String url) {
            Logger.debug(TAG, "onPageFinished | " + tag + ", url = " + url);
            if (!disabled) {
                handler.post(this::handlePageFinished);
            }
        }

        public final void onHttpError(WebResourceRequest request,
                                      WebResourceResponse error) {
            Logger.debug(TAG, "onReceivedHttpError | " + tag
                    + ", url = " + request.getUrl()
                    + ", statusCode = " + error.getStatusCode()
                    + ", reasonPhrase = " + error.getReasonPhrase());
            if (!disabled) {
                String url = request.getUrl().toString();
                if (pageUrl.equals(url)) {
                    // The response body becomes the error message, and only an error on the main
                    // page URL counts.
                    String message = BytesUtils.readString(error.getData());
                    handler.post(() -> onLoadFailed(message));
                }
            }
        }

        /**
         * A later error overwrites an earlier one. Nothing is reported until the page finishes.
         */
        public final void onLoadFailed(String message) {
            pageError = new Exception(message);
        }

        /**
         * On success it runs all queued scripts in order and then calls onPageReady. On failure it
         * calls onPageError2, which by default reports the error and ends the query.
         */
        public final void handlePageFinished() {
            pageReady = true;
            if (pageError == null) {
                if (pendingScripts.size() > 0) {
                    Iterator iterator = pendingScripts.iterator();
                    while (iterator.hasNext()) {
                        PendingScript pending = (PendingScript) iterator.next();
                        runScriptNow(pending.script, pending.callback);
                        iterator.remove();
                    }
                }
                onPageReady();
            } else {
                onPageError2(pageError);
            }
        }

        /**
         * Hook run after the queue is flushed. LinkWebView uses it to start watching for content.
         */
        public void onPageReady() {
        }

        public void onPageError2(Exception error) {
            Logger.debug(TAG, "onPageError()");
            reportError(error);
        }

        /**
         * Removes every posted callback, including queued listener calls and the delayed title
         * task. The WebView itself and any queued scripts are left as they are.
         */
        public final void release() {
            disabled = true;
            handler.removeCallbacksAndMessages(null);
        }

        public final void runScript(String script) {
            enqueueScript(script, null);
        }

        // Scripts requested before the page has finished loading are queued
        public final void enqueueScript(String script, ValueCallback callback) {
            if (disabled) {
                return;
            }
            if (pageReady) {
                runScriptNow(script, callback);
            } else {
                pendingScripts.add(new PendingScript(script, callback));
            }
        }

        /**
         * evaluateJavascript must run on the main thread. A call from another thread, such as a
         * JavaScript-interface thread, is reposted through the handler and then rechecked against
         * disabled.
         */
        public final void runScriptNow(String script, ValueCallback callback) {
            if (disabled) {
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                evaluateJavascript(script, callback);
            } else {
                handler.post(() -> runScriptOnMain(script, callback));
            }
        }

        public final void runScriptOnMain(String script, ValueCallback callback) {
            runScriptNow(script, callback);
        }

        /**
         * Posted so that listener.onSuccess runs on the main thread even when a JavaScript bridge
         * method calls this.
         */
        public final void reportResult(String content) {
            if (disabled) {
                return;
            }
            WebResultListener l = listener;
            if (l == null) {
                return;
            }
            handler.post(() -> l.onSuccess(content));
        }

        public final void reportError(Exception error) {
            if (disabled) {
                return;
            }
            WebResultListener l = listener;
            if (l == null) {
                return;
            }
            handler.post(() -> l.onError(error));
        }
    }

    public abstract static class LinkWebView
            extends CommonWebView {

        /**
         * The delivery waiting for a title. It is run early by onTitleChanged2 or after the 1000
         * ms delay from resolveTitleAndDeliver.
         */
        public Runnable task;

        public String title = "";

        /**
         * Makes onContent fire at most once, even when the title task is posted twice or content
         * is requested again after a later page finish.
         */
        public boolean delivered;

        public LinkWebView(Context context,
                           String pageUrl,
                           WebResultListener listener) {
            super(context, pageUrl, listener);
            // Exposes onContentReady to page script as Android.onContentReady(). The page calls it
            // from the script injected by injectObserver.
            addJavascriptInterface(new ContentReadyBridge(
                    LinkWebView.this::requestContent), "Android");
        }

        @Override
        public String getLogTag() {
            return "LinkWebView";
        }

        @Override
        public void onTitleChanged2(String newTitle) {
            // Skips empty titles, a literal pair of quotes, and any title containing a web
            // address, such as a page URL shown in place of a real title.
            if (TextUtils.isEmpty(newTitle)
                    || newTitle.equals("\"\"")) {
                return;
            }
            Matcher matcher = Patterns.WEB_URL.matcher(newTitle);
            if (matcher.find()) {
                return;
            }
            title = newTitle;
            Logger.debug(TAG, tag + " | onTitleChanged(), 收到回调的标题: " + title);
            // A delivery that was waiting runs now. The delayed copy still fires later, but
            // delivered stops it from delivering again.
            if (task != null) {
                Logger.debug(TAG, tag + " | onTitleChanged(), mTask != null，执行之前等待的任务");
                handler.post(task);
                task = null;
            }
        }

        @Override
        public void onPageReady() {
            // Caps every image at the page width before the content observer is injected. Runs on
            // each page finish.
            loadUrl("javascript:(function(){var imgList = document.getElementsByTagName('img');" +
                    " for(var i = 0;i < imgList.length; i++){var img = imgList[i];" +
                    "img.style.maxWidth = '100%';img.style.height = 'auto';}})()");
            injectObserver();
        }

        public abstract void onContent(String title, String content);

        // Calls Android.onContentReady() once the page body holds more than 50 characters of text
        public final void injectObserver() {
            String script = "(function() {" +
                    "   var hasCallback = false;   " +

                    "   function checkAndCallback() {" +
                    "       if (hasCallback) return true;" +

                    "       var content = document.body.innerText;" +
                    "       if (content && content.length > 50) {" +
                    "           hasCallback = true;" +
                    " " +
                    "           Android.onContentReady();" +
                    "           return true;" +
                    "       }" +
                    "       return false;" +
                    "   }" +

                    "   if (checkAndCallback()) {" +
                    "       return;" +
                    "   }" +

                    "   var observer = new MutationObserver(function(mutations) {" +
                    "       if (checkAndCallback()) {" +
                    "           observer.disconnect();" +
                    "       }" +
                    "   });" +

                    "   observer.observe(document.body, { childList: true, subtree: true });" +

                    "      setTimeout(function() {" +
                    "       checkAndCallback();" +
                    "   }, 6000);" +
                    "})();";

            runScript(script);
        }

        /**
         * evaluateJavascript returns the HTML as a JSON string literal, so an empty body comes
         * back as a pair of quotes.
         */
        public final void requestContent() {
            enqueueScript("(document.body && document.body.innerHTML) || ''",
                    (ValueCallback<String>) LinkWebView.this::onContentFetched);
        }

        public final void onContentFetched(String content) {
            if (TextUtils.isEmpty(content)
                    || TextUtils.equals("\"\"", content)) {
                Logger.debug(TAG, "getContent(), document.body.innerHTML = " + content
                        + ", 内容为空，获取失败");
                reportError(new Exception("LinkWebView document.body.innerHTML为空"));
                return;
            }
            // Delivers at once when onReceivedTitle already gave a usable title. Otherwise it asks
            // the page for document.title.
            if (isValidTitle(title)) {
                Logger.debug(TAG, tag + " | getContent(), 标题为: " + title);
                deliverContent(content);
            } else {
                Logger.debug(TAG, tag + " | getContent(), mTitle为空，"
                        + "尝试获取document.title");
                enqueueScript("document.title",
                        (ValueCallback<String>) value -> resolveTitleAndDeliver(content, value));
            }
        }

        public final boolean isValidTitle(String value) {
            return !TextUtils.isEmpty(value)
                    && !value.equals("\"\"");
        }

        /**
         * The document.title value is stored as returned, with its surrounding quotes. If it is
         * unusable, delivery waits up to 1000 ms for onReceivedTitle, and the title stays "" if
         * none arrives.
         */
        public final void resolveTitleAndDeliver(String content, String value) {
            if (isValidTitle(value)) {
                title = value;
                deliverContent(content);
            } else {
                Logger.debug(TAG, tag + " | getContent(), document.title为空，"
                        + "1000ms后没有回调onReceivedTitle，按空标题处理");
                task = () -> deliverContentDelayed(content);
                handler.postDelayed(task, 1000);
            }
        }

        public final void deliverContentDelayed(String content) {
            deliverContent(content);
        }

        /**
         * Guarded by delivered, so only the first of the immediate, early-title and delayed paths
         * reaches onContent.
         */
        public final void deliverContent(String content) {
            if (delivered) {
                return;
            }
            delivered = true;
            Logger.debug(TAG, tag + " | handleContentChanged(), 内容获取成功，标题为：" + title);
            onContent(title, content);
        }
    }

    public static final class ContentWebView
            extends CommonWebView {

        public ContentWebView(Context context,
                              String pageUrl,
                              WebResultListener listener) {
            super(context, pageUrl, listener);
            // The bridge observes the listener's lifecycle, which is the fragment's, so an upload
            // still running is disposed when the fragment is destroyed.
            JsAppBridge appBridge = new JsAppBridge(context,
                    ContentWebView.this, listener);
            addJavascriptInterface(appBridge, "jsCallAndriod");
        }

        @Override
        public String getLogTag() {
            return "ContentWebView";
        }
    }

    public interface ReadyListener {

        void onReady();
    }

    public static class ContentReadyBridge {

        public ContentReadyBridge(ReadyListener listener) {
            this.listener = listener;
        }

        public final ReadyListener listener;

        @JavascriptInterface
        public void onContentReady() {
            listener.onReady();
        }
    }

    public static final class PendingScript {

        public final String script;

        /**
         * May be null when the script's result is not needed, as with runScript.
         */
        public final ValueCallback callback;

        public PendingScript(String script, ValueCallback callback) {
            this.script = script;
            this.callback = callback;
        }
    }

    public static class JsAppBridge implements DefaultLifecycleObserver {

        /**
         * Tracks only the latest upload. Starting a new one disposes the previous subscription
         * first.
         */
        public Disposable disposable;

        public final Context context;

        public final CommonWebView webView;

        public JsAppBridge(Context context,
                           CommonWebView webView,
                           LifecycleOwner owner) {
            this.context = context;
            this.webView = webView;
            owner.getLifecycle().addObserver(this);
        }

        /**
         * Runs on the WebView's JavaScript thread. Names are matched exactly as spelled, including
         * "setThesist", and unknown names are ignored.
         */
        @JavascriptInterface
        public void jsFun(String name, String param1, String param2) {
            Logger.info(TAG, "jsFun(), funcName = " + name);
            if ("upPic".equals(name)) {
                uploadPicture(param1, param2);
            } else if ("tips".equals(name)) {
                showTips(param1);
            } else if ("openUrl".equals(name)) {
                openUrl(param1);
            } else if ("setHotspots".equals(name)) {
                setHotspots(param1);
            } else if ("setThesist".equals(name)) {
                setThesis(param1);
            }
        }

        @Override
        public void onDestroy(LifecycleOwner owner) {
            disposeSubscription();
        }

        public final void disposeSubscription() {
            if (disposable != null
                    && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }

        public final void subscribeUpload(String callbackName,
                                          Observable observable) {
            disposable = observable.subscribe(resultEntity -> {
                onUploadResult(callbackName, (BaseResultEntity) resultEntity);
            }, error -> {
                onUploadError((Throwable) error);
            });
        }

        public final void uploadPicture(String imageUrl, String callbackName) {
            String url = "";
            try {
                JSONObject jo = new JSONObject(imageUrl);
                url = jo.getString("url");
            } catch (Exception e) {
                Logger.errorThrowable(TAG, e);
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            File file = null;
            try {
                file = (File) com.bumptech.glide.Glide.with(context).download(url)
                        .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();
            } catch (Exception e) {
                Logger.errorThrowable(TAG, e);
            }
            if (file == null) {
                return;
            }
            FileRequestBody requestBody = new FileRequestBody(file,
                    "image/*",
                    null);
            // Sent as a multipart field named "file" with the file's own name, plus the
            // X-File-Scene header.
            okhttp3.MultipartBody.Part filePart = okhttp3.MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            disposeSubscription();
            Map<String, String> headers = new HashMap<>();
            headers.put("X-File-Scene", "contentPublishTextImage");
            Observable observable = ((UploadService) ApiClientFactory.INSTANCE.create(UploadService.class))
                    .uploadFile(filePart, headers)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            subscribeUpload(callbackName, observable);
        }

        public final void onUploadResult(String callbackName, BaseResultEntity resultEntity) {
            if (resultEntity == null) {
                return;
            }
            if (!"0".equals(resultEntity.getCode())) {
                return;
            }
            MineImageBean mineImageBean = (MineImageBean) resultEntity.getData();
            if (mineImageBean == null) {
                return;
            }
            String imageUrl = mineImageBean.getImageUrl();
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            if (TextUtils.isEmpty(callbackName)) {
                callbackName = "cswAppCallbackPic";
            }
            String script = "javascript:window." + callbackName
                    + "('" + imageUrl + "')";
            webView.runScript(script);
        }

        /**
         * A failed upload only shows the network hint, and the page gets no callback.
         */
        public final void onUploadError(Throwable error) {
            ToastUtils.showNetworkHint(context);
        }

        public final void showTips(String param1) {
        }

        public final void openUrl(String param1) {
        }

        /**
         * Both setHotspots and setThesis pass the raw parameter to reportResult. That posts
         * listener.onSuccess and ends the query with this string.
         */
        public final void setHotspots(String param) {
            webView.reportResult(param);
        }

        public final void setThesis(String param) {
            webView.reportResult(param);
        }
    }
}
