/*
 * Clears the local login state when the page reports a logout. logoutAndReset asks LoginManager
 * for user permissions with empty arguments; on either callback it clears the web file cache,
 * wipes SharedPreferences and resets LoginManager status, then posts BusEvent 10002 on EventBus to
 * refresh the main screen. Only the success path stores the returned UserInfo again after the
 * wipe.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.app.Activity;

import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.WebCacheCleaner;
import org.greenrobot.eventbus.EventBus;

public class LogoutUserSuccess extends SingleEntryJsFunction {
    public LogoutUserSuccess(ActivityHost host, String url) {
        super(host, url);
    }

    @Override
    public String getFunctionName() {
        return "logoutUserSuccess";
    }

    @Override
    public void handle(ActivityHost activity, JSONObject jsonObject,
                       String callbackName) {
        logoutAndReset();
    }

    public final void logoutAndReset() {
        // Captured here for the callbacks, which may run after this method has returned.
        Activity activity = host.getActivity();
        //登出：清除已保存的用户状态信息，并通知刷新主界面
        LoginManager.getInstance().getUserPermissions("", "", new LoginManager.UserInfoCallback() {
            @Override
            public void onUserInfo(UserInfo info) {
                WebCacheCleaner.clearCache(activity); //清除文件缓存
                SharedPreferencesUtils.clear();
                // Saved after clear() so the new info survives the wipe; swapping these two lines
                // would erase it again.
                SharedPreferencesUtils.saveUserInfo(info);
                LoginManager.getInstance().clearStatus();
                //发出刷新主界面
                EventBus.getDefault().post(new BusEvent(10002, ""));
            }

            @Override
            public void onError(Throwable t) {
                WebCacheCleaner.clearCache(activity); //清除文件缓存
                SharedPreferencesUtils.clear();
                LoginManager.getInstance().clearStatus();
                //发出刷新主界面
                EventBus.getDefault().post(new BusEvent(10002, ""));
            }
        });
        // interceptGoBack runs right after the request is started, without waiting for either
        // callback, and only when the host activity is a MyH5WebViewActivity.
        boolean flag = activity instanceof MyH5WebViewActivity;
        if (flag) {
            ((MyH5WebViewActivity)activity).interceptGoBack();
        }
    }
}
