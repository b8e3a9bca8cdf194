/*
 * Bridge between WebView pages and native handlers: the constructor builds a name-to-handler
 * table, and the page calls jsFun with a function name, JSON text and a callback name. jsFun moves
 * to the main thread, drops the call unless the current page URL is trusted, then dispatch parses
 * the arguments and routes them to the handler stored under that name. The same host and entry URL
 * are handed to every handler. The listener setters and notifyTokenClose scan the table for
 * handlers of a given class, so they only reach handlers registered by registerFunctions.
 */
package com.huawei.chaspark.webview;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.webview.plugin.JsFunction;
import com.huawei.chaspark.webview.plugin.LiveRoomPlugin;
import com.huawei.chaspark.webview.plugin.MultiEntryJsFunction;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;
import com.huawei.chaspark.webview.plugin.entry.AntiScreenshot;
import com.huawei.chaspark.webview.plugin.entry.AppCheckH5;
import com.huawei.chaspark.webview.plugin.entry.AppPermissionResources;
import com.huawei.chaspark.webview.plugin.entry.ApplyOrRecommendForTopic;
import com.huawei.chaspark.webview.plugin.entry.ArticleEdit;
import com.huawei.chaspark.webview.plugin.entry.CallPhone;
import com.huawei.chaspark.webview.plugin.entry.AuthenticationSucceeded;
import com.huawei.chaspark.webview.plugin.entry.AuthenticationSuccessful;
import com.huawei.chaspark.webview.plugin.entry.CloseAllH5;
import com.huawei.chaspark.webview.plugin.entry.Download;
import com.huawei.chaspark.webview.plugin.entry.ExitApp;
import com.huawei.chaspark.webview.plugin.entry.ExitLogin;
import com.huawei.chaspark.webview.plugin.entry.Feedback;
import com.huawei.chaspark.webview.plugin.entry.FullScreen;
import com.huawei.chaspark.webview.plugin.entry.GetAppFeatureVersion;
import com.huawei.chaspark.webview.plugin.entry.GetAppLiveAiteData;
import com.huawei.chaspark.webview.plugin.entry.GetAppLiveCiteData;
import com.huawei.chaspark.webview.plugin.entry.GetAppLiveRoomData;
import com.huawei.chaspark.webview.plugin.entry.GetToken;
import com.huawei.chaspark.webview.plugin.entry.GoHome;
import com.huawei.chaspark.webview.plugin.entry.GoPage;
import com.huawei.chaspark.webview.plugin.entry.IsHwDevice;
import com.huawei.chaspark.webview.plugin.entry.LinkToColumn;
import com.huawei.chaspark.webview.plugin.entry.LiveRoomDataChannel;
import com.huawei.chaspark.webview.plugin.entry.LoginWithNative;
import com.huawei.chaspark.webview.plugin.entry.LoginWithWechat;
import com.huawei.chaspark.webview.plugin.entry.LoginWithWelink;
import com.huawei.chaspark.webview.plugin.entry.LogoutUserSuccess;
import com.huawei.chaspark.webview.plugin.entry.MessageCenter;
import com.huawei.chaspark.webview.plugin.entry.MobileMCC;
import com.huawei.chaspark.webview.plugin.entry.OnUploadLocalImage;
import com.huawei.chaspark.webview.plugin.entry.OpenAlbum;
import com.huawei.chaspark.webview.plugin.entry.OpenMeeting;
import com.huawei.chaspark.webview.plugin.entry.OpenProgram;
import com.huawei.chaspark.webview.plugin.entry.OpenScreenshot;
import com.huawei.chaspark.webview.plugin.entry.OpenUrl;
import com.huawei.chaspark.webview.plugin.entry.OpenUrlClosePrevious;
import com.huawei.chaspark.webview.plugin.entry.OpenVideo;
import com.huawei.chaspark.webview.plugin.entry.OptOutPrivacyPolicy;
import com.huawei.chaspark.webview.plugin.entry.PlayerVisibility;
import com.huawei.chaspark.webview.plugin.entry.PushSearch;
import com.huawei.chaspark.webview.plugin.entry.PushSearchDomain;
import com.huawei.chaspark.webview.plugin.entry.QuestionSparksEdit;
import com.huawei.chaspark.webview.plugin.entry.QuestionUnveiled;
import com.huawei.chaspark.webview.plugin.entry.QuestionUnveiledEdit;
import com.huawei.chaspark.webview.plugin.entry.RefreshFollowStatus;
import com.huawei.chaspark.webview.plugin.entry.SendAudioCommand;
import com.huawei.chaspark.webview.plugin.entry.SetOnLongClickListener;
import com.huawei.chaspark.webview.plugin.entry.SetOrResumeBarColor;
import com.huawei.chaspark.webview.plugin.entry.SetTokenClose;
import com.huawei.chaspark.webview.plugin.entry.Share;
import com.huawei.chaspark.webview.plugin.entry.ShowPlayer;
import com.huawei.chaspark.webview.plugin.entry.ShowToast;
import com.huawei.chaspark.webview.plugin.entry.SwitchAppDetailComment;
import com.huawei.chaspark.webview.plugin.entry.SwitchAppLiveRoomComment;
import com.huawei.chaspark.webview.plugin.entry.SwitchLanguage;
import com.huawei.chaspark.webview.plugin.entry.UploadAttachment;
import com.huawei.chaspark.webview.plugin.entry.VisitorLogout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import unnamed.ActivityHost;
import androidx.lifecycle.DefaultLifecycleObserver;
import unnamed.Logger;
import unnamed.TrustUrlHelper;

/**
 * JavaScript 方法注册者
 */
public class JavascriptInterface implements DefaultLifecycleObserver {

    /**
     * JavaScript name to handler; a multi-entry handler sits here once per name, so one instance
     * can fill several entries.
     */
    public Map<String, JsFunction> functions = new HashMap<>();
    /**
     * Page address given to every handler at registration, so it must be set before
     * registerFunctions runs.
     */
    public String entryUrl;
    /**
     * Name of the most recent call that passed the trusted-URL check.
     */
    public String functionName;
    public ActivityHost host;
    /**
     * Passed only to SetTokenClose, together with tokenRequired.
     */
    public CompositeDisposable pageConfig;
    public Router router;
    public boolean tokenRequired;

    /**
     * Set on every LiveRoomPlugin handler in the table by setLiveRoomListener.
     */
    public interface LiveRoomListener {

        void onStateChanged(boolean isOpen);

        void onMessage(CharSequence text, String nickname, String headImgUrl);

        void onEvent(String event, String action);

        void onUrl(String url);

        void onUserInfo(UserInfo user);
    }

    /**
     * Set on the SwitchAppDetailComment handler by setCommentCallback.
     */
    public interface CommentCallback {

        /**
         * 评论发生改变
         */
        void onComment(boolean showed, boolean disabled, boolean needLogin, boolean disagree, String source, String text);
    }


    /**
     * Set on the Share handler by setShareCallback.
     */
    public interface ShareCallback {

        /**
         * 分享回调
         *
         * @param text 文本
         */
        void onShare(String text);
    }

    /**
     * 构造方法
     *
     * @param host         JavaScript 可访问的 Activity 引用
     * @param entryUrl     触发 JavaScript 的页面地址
     * @param pageConfig   页面配置
     * @param tokenRequired token 需求
     */
    public JavascriptInterface(ActivityHost host, String entryUrl, CompositeDisposable pageConfig, boolean tokenRequired) {
        this.host = host;
        this.pageConfig = pageConfig;
        this.entryUrl = entryUrl;
        this.tokenRequired = tokenRequired;
        // Registers as a lifecycle observer of the host, so this object follows the host's
        // lifecycle events.
        host.getLifecycle().addObserver(this);

        // Created before registerFunctions because GoPage is built with this router.
        this.router = new Router(host.getActivity());
        // Lets activity results launched through the router come back to Router.onResult.
        this.host.registerResultHandler(router);

        // Runs last because the handlers read host, entryUrl, tokenRequired, pageConfig and router
        // from the fields set above.
        registerFunctions();
    }

    public static boolean isValid(String url) {
        // The whole check is TrustUrlHelper.isTrustedUrl; jsFun applies it to the page shown at
        // call time.
        return TrustUrlHelper.isTrustedUrl(url);
    }

    /**
     * 将在主线程中完成的方法
     *
     * @param action Runnable
     */
    private void runOnMainThread(Runnable action) {
        // Without a host activity the action is posted to the main looper, so it always runs
        // later.
        if (this.host == null || this.host.getActivity() == null) {
            new Handler(Looper.getMainLooper()).post(action);
        } else {
            // runOnUiThread runs the action at once when already on the UI thread and posts it
            // otherwise.
            this.host.getActivity().runOnUiThread(action);
        }
    }

    /**
     * 注册类型：多个入口
     *
     * @param function MultiEntryJsFunction
     */
    public final void registerMultiEntry(MultiEntryJsFunction function) {
        // Each name points to the same instance, so dispatch passes the called name to let that
        // one handler tell its entries apart.
        List<String> names = function.getFunctionNames();
        for (String name : names) {
            // HashMap.put replaces any handler already stored under that name, so a name
            // registered later wins.
            functions.put(name, function);
        }
    }

    /**
     * 注册类型：单个入口
     *
     * @param function SingleEntryJsFunction
     */
    public final void registerSingleEntry(SingleEntryJsFunction function) {
        // Registering a second handler under an existing name replaces the first.
        functions.put(function.getFunctionName(), function);
    }

    /**
     * 注册 functions
     */
    public final void registerFunctions() {
        // Order matters only where two handlers share a name: the later registration stays in the
        // table.
        registerSingleEntry(new AntiScreenshot(host, entryUrl));
        registerSingleEntry(new OpenMeeting(host, entryUrl));
        registerSingleEntry(new AppCheckH5(host, entryUrl));
        registerSingleEntry(new ApplyOrRecommendForTopic(host, entryUrl));
        registerSingleEntry(new AppPermissionResources(host, entryUrl));
        registerSingleEntry(new ArticleEdit(host, entryUrl));
        registerSingleEntry(new AuthenticationSucceeded(host, entryUrl));
        registerSingleEntry(new CloseAllH5(host, entryUrl));
        registerSingleEntry(new Download(host, entryUrl));
        registerSingleEntry(new ExitApp(host, entryUrl));
        registerSingleEntry(new ExitLogin(host, entryUrl));
        registerSingleEntry(new Feedback(host, entryUrl));
        registerSingleEntry(new FullScreen(host, entryUrl));
        registerSingleEntry(new GetAppFeatureVersion(host, entryUrl));
        registerSingleEntry(new GetAppLiveAiteData(host, entryUrl));
        registerSingleEntry(new GetAppLiveCiteData(host, entryUrl));
        registerSingleEntry(new GetAppLiveRoomData(host, entryUrl));
        registerSingleEntry(new GetToken(host, entryUrl));
        registerSingleEntry(new GoPage(host, entryUrl, router));
        registerSingleEntry(new LinkToColumn(host, entryUrl));
        registerSingleEntry(new LiveRoomDataChannel(host, entryUrl));
        registerSingleEntry(new LoginWithWelink(host, entryUrl));
        registerSingleEntry(new LogoutUserSuccess(host, entryUrl));
        registerSingleEntry(new MessageCenter(host, entryUrl));
        registerSingleEntry(new OnUploadLocalImage(host, entryUrl));
        registerSingleEntry(new OpenAlbum(host, entryUrl));
        registerSingleEntry(new OpenProgram(host, entryUrl));
        registerSingleEntry(new OpenScreenshot(host, entryUrl));
        registerSingleEntry(new OpenUrl(host, entryUrl));
        registerSingleEntry(new OpenUrlClosePrevious(host, entryUrl));
        registerSingleEntry(new OpenVideo(host, entryUrl));
        registerSingleEntry(new OptOutPrivacyPolicy(host, entryUrl));
        registerSingleEntry(new PushSearch(host, entryUrl));
        registerSingleEntry(new PushSearchDomain(host, entryUrl));
        registerSingleEntry(new QuestionSparksEdit(host, entryUrl));
        registerSingleEntry(new QuestionUnveiled(host, entryUrl));
        registerSingleEntry(new QuestionUnveiledEdit(host, entryUrl));
        registerSingleEntry(new RefreshFollowStatus(host, entryUrl));
        registerSingleEntry(new SendAudioCommand(host, entryUrl));
        // Multi-entry: every name from getFunctionNames maps to this one instance.
        registerMultiEntry(new SetOrResumeBarColor(host, entryUrl));
        registerSingleEntry(new SetOnLongClickListener(host, entryUrl));
        // Multi-entry, and the only handler built with tokenRequired and pageConfig;
        // notifyTokenClose reaches it.
        registerMultiEntry(new SetTokenClose(host, entryUrl, tokenRequired, pageConfig));
        registerSingleEntry(new Share(host, entryUrl));
        registerSingleEntry(new ShowToast(host, entryUrl));
        registerSingleEntry(new SwitchAppDetailComment(host, entryUrl));
        registerSingleEntry(new SwitchAppLiveRoomComment(host, entryUrl));
        registerSingleEntry(new UploadAttachment(host, entryUrl));
        registerSingleEntry(new VisitorLogout(host, entryUrl));
        registerSingleEntry(new LoginWithNative(host, entryUrl));
        registerSingleEntry(new LoginWithWechat(host, entryUrl));
        registerSingleEntry(new ShowPlayer(host, entryUrl));
        registerSingleEntry(new PlayerVisibility(host, entryUrl));
        registerSingleEntry(new MobileMCC(host, entryUrl));
        registerSingleEntry(new GoHome(host, entryUrl));
        registerSingleEntry(new AuthenticationSuccessful(host, entryUrl));
        registerSingleEntry(new SwitchLanguage(host, entryUrl));
        registerSingleEntry(new IsHwDevice(host, entryUrl));
        registerSingleEntry(new CallPhone(host, entryUrl));
    }

    /**
     * 是否是空参数
     *
     * @param args 参数
     * @return boolean
     */
    public final boolean isEmptyArgument(String args) {
        // True for null, for an empty string and for the two-character quoted empty strings '' and
        // "". Example: the text '' gives true, while {} gives false and is parsed as an empty
        // object.
        return (TextUtils.isEmpty(args)
                || args.equals("''")
                || args.equals("\"\"")
        );
    }

    /**
     * H5 调用原生方法的入口
     *
     * @param functionName 方法名
     * @param args         方法入参
     */
    @android.webkit.JavascriptInterface
    public void jsFun(final String functionName, final String args, final String callbackFuName) {
        // WebView calls this method on a background thread, so the URL check and all handlers run
        // on the main thread instead.
        runOnMainThread(() -> {
            // Checks the URL of the page shown now, read on the main thread as WebView requires,
            // not the function name or arguments. Calls from an untrusted page are dropped after a
            // log line.
            if (!isValid(host.getUrl())) {
                Logger.info("JavascriptInterface", "Should not reach here");
                return;
            }
            // Records the last name called.
            this.functionName = functionName;
            // Arguments are passed first and the page's callback name last, matching dispatch's
            // parameter order.
            dispatch(args, functionName, callbackFuName);
        });
    }

    /**
     * 分发 functions
     *
     * @param args    参数
     * @param name    方法名称
     * @param webName 函数名称
     */
    public final void dispatch(String args, String name, String webName) {
        try {
            JSONObject object = null;
            // Empty arguments become an empty JSONObject, so a handler always receives an object
            // rather than null.
            if (isEmptyArgument(args)) {
                object = new JSONObject();
            } else {
                // Text that is not a JSON object throws JSONException here, before any handler
                // runs.
                object = new JSONObject(args);
            }
            // A name that was never registered yields null, which fails both instanceof tests
            // below.
            JsFunction function = (JsFunction) functions.get(name);
            // Multi-entry handlers also get the called name; single-entry handlers don't need it.
            if (function instanceof MultiEntryJsFunction) {
                ((MultiEntryJsFunction) function).handle(name, host, object, webName);
            } else if (function instanceof SingleEntryJsFunction) {
                SingleEntryJsFunction entryJsFunction = (SingleEntryJsFunction) function;
                entryJsFunction.handle(host, object, webName);
            } else {
                // Unknown names are only logged; nothing is sent back to the page.
                Logger.info("JavascriptInterface", "Could not find entry called " + name);
            }
        } catch (JSONException ex) {
            // Only JSON parse errors are caught; they are logged with the function name and raw
            // arguments, and the call ends.
            Logger.errorFormat("JavascriptInterface",
                    "function: " + name + " with argument:" + args + "  occurred error, ", ex.toString());
        }
    }

    /**
     * 设置评论监听
     *
     * @param listener 监听
     */
    public void setCommentCallback(CommentCallback listener) {
        // Walks every entry, so each SwitchAppDetailComment instance in the table gets the
        // listener.
        for (Map.Entry<String, JsFunction> entry : ((Set<Map.Entry<String, JsFunction>>) functions.entrySet())) {
            JsFunction function = entry.getValue();
            if (function instanceof SwitchAppDetailComment) {
                ((SwitchAppDetailComment) function).setListener(listener);
            }
        }
    }

    /**
     * 设置直播间监听
     *
     * @param listener 监听
     */
    public void setLiveRoomListener(LiveRoomListener listener) {
        // Reaches every handler that extends LiveRoomPlugin, so several handlers can share one
        // listener.
        for (Map.Entry<String, JsFunction> entry : ((Set<Map.Entry<String, JsFunction>>) functions.entrySet())) {
            JsFunction function = entry.getValue();
            if (function instanceof LiveRoomPlugin) {
                ((LiveRoomPlugin) function).setListener(listener);
            }
        }
    }

    /**
     * 设置Web分享监听
     *
     * @param listener 监听
     */
    public void setShareCallback(ShareCallback listener) {
        // Only handlers of class Share or its subclasses receive the share listener.
        for (Map.Entry<String, JsFunction> entry : ((Set<Map.Entry<String, JsFunction>>) functions.entrySet())) {
            JsFunction function = entry.getValue();
            if (function instanceof Share) {
                ((Share) function).setShareListener(listener);
            }
        }
    }

    /**
     * 通知 SetTokenClose
     */
    public void notifyTokenClose() {
        // SetTokenClose is stored under several names, so setRefreshPending is called once for
        // each of its names.
        for (Map.Entry<String, JsFunction> entry : ((Set<Map.Entry<String, JsFunction>>) functions.entrySet())) {
            JsFunction function = entry.getValue();
            if (function instanceof SetTokenClose) {
                ((SetTokenClose) function).setRefreshPending();
            }
        }
    }
}
