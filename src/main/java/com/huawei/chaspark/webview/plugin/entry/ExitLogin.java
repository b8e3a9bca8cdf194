/*
 * Logs the user out through the login API. On success it fetches fresh user permissions, and
 * LoginResultCallback stores the result before returning to the main screen.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.app.Activity;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.ApiClientFactory;
import unnamed.LoginApi;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 退出登录请求
 * js function : exit_login
 */
public class ExitLogin extends SingleEntryJsFunction {

    public ExitLogin(ActivityHost host, String url) {
        super(host, url);
    }

    @Override
    public void handle(ActivityHost host, JSONObject parameter, String callback) {
        // The activity is read before the asynchronous request so that the result handler can
        // navigate from it later.
        Activity activity = host.getActivity();
        ((LoginApi) ApiClientFactory.INSTANCE.create(LoginApi.class)).logout("home")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> handleLoginResult(activity, t), throwable -> { });
    }

    /**
     * Runs on the main thread because of observeOn. Request errors go to the empty error handler,
     * so a failed logout leaves the page unchanged.
     */
    private void handleLoginResult(Activity activity, BaseResultEntity t) {
        // Only a result code of "0" continues; any other code ends the flow without feedback.
        if ("0".equals(t.getCode())) {
            LoginManager.getInstance().getUserPermissions("", "", new LoginResultCallback(this, activity));
        }
    }

    @Override
    public String getFunctionName() {
        return "exit_login";
    }
}
