/*
 * Starts a WeChat OAuth login through the WeChat open SDK and hands the returned authorization
 * code to one stored callback. The IWXAPI handle is created lazily on first use by
 * isWechatInstalled or login, registered with the app id from the current environment config, and
 * registered again each time WeChat broadcasts a refresh. login stores the callback before it
 * sends the auth request; deliverLoginResult later invokes it with the code, and
 * clearLoginCallback drops it. All state is static, so there is one handle and at most one pending
 * callback per process.
 */
package com.huawei.chaspark.login.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.chaspark.R;
import com.huawei.chaspark.SparkApplication;
import com.huawei.chaspark.environment.EnvManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ToastUtils;

public final class WechatLoginManager {

    public static final WechatLoginManager INSTANCE = new WechatLoginManager();

    /**
     * Shared SDK handle; null until initApi runs, and only replaced by a later initApi call.
     */
    public static IWXAPI wxApi;

    /**
     * Holds only the latest login's callback, so a second login before a result arrives replaces
     * the first; it is invoked with the code string.
     */
    public static Function1 loginCallback;

    public static final IWXAPI getWxApi() {
        return wxApi;
    }

    public static final void clearLoginCallback() {
        loginCallback = null;
    }

    /**
     * May create the SDK handle as a side effect; returns false both when createWXAPI gave null
     * and when WeChat is absent.
     */
    public static final boolean isWechatInstalled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        INSTANCE.ensureApi(context);
        IWXAPI api = wxApi;
        return api != null && api.isWXAppInstalled();
    }

    public static final void login(Function1 loginResult) {
        Intrinsics.checkNotNullParameter(loginResult, "loginResult");
        WechatLoginManager manager = INSTANCE;
        // The application context is used so the handle and refresh receiver are not tied to a
        // short-lived screen.
        Context videoContext = SparkApplication.getAppContext();
        Intrinsics.checkNotNullExpressionValue(videoContext, "getContext(...)");
        manager.ensureApi(videoContext);
        IWXAPI api = wxApi;
        // The callback is not stored on this path, so a caller without WeChat only gets the toast
        // and never a callback.
        if (api == null || !api.isWXAppInstalled()) {
            ToastUtils.showToastRes(SparkApplication.getAppContext(), R.string.wechat_not_installed);
            return;
        }
        // Stored before sendReq so a result arriving through deliverLoginResult can find it.
        loginCallback = loginResult;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_login_chaspark";
        IWXAPI wxApi = WechatLoginManager.wxApi;

        if (wxApi != null) {
            wxApi.sendReq(req);
        }
    }

    /**
     * Does nothing when no callback is pending; it does not clear the callback, so it stays set
     * until clearLoginCallback is called.
     */
    public static final void deliverLoginResult(String code) {
        Function1 callback = loginCallback;
        if (callback != null) {
            callback.invoke(code);
        }
    }

    /**
     * Only the first call with a null handle creates it; later calls reuse it whatever context
     * they pass.
     */
    public final void ensureApi(Context context) {
        if (wxApi == null) {
            initApi(context);
        }
    }

    public final void initApi(Context videoContext) {
        String appId = EnvManager.currentConfig().getWechatAppId();
        wxApi = WXAPIFactory.createWXAPI(videoContext, appId, true);
        IWXAPI api = wxApi;
        if (api != null) {
            api.registerApp(appId);
        }

        // Re-register the app whenever WeChat asks for a refresh
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                IWXAPI wxApi = WechatLoginManager.getWxApi();
                if (wxApi != null) {
                    // Uses the current shared handle with the app id captured at init time.
                    wxApi.registerApp(appId);
                }
            }
        };
        videoContext.registerReceiver(receiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }
}
