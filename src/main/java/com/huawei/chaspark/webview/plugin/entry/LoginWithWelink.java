/*
 * Starts a login through AuthManager and reports the outcome to the page's
 * window.loginWithWelinkH5 function. On success the result is cast to a String access token and
 * passed as a single-quoted argument; on failure the same function gets an empty string, so the
 * page must read '' as failure. Both outcomes run their script through the handler.
 */
package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.AuthCallback;
import unnamed.AuthManager;

public class LoginWithWelink extends SingleEntryJsFunction {
    public LoginWithWelink(ActivityHost host, String url) {
        super(host, url);
    }

    /**
     * The JavaScript function name comes from this field, not from handle's callbackName
     * parameter, which shadows it inside handle and is never read.
     */
    public String callbackName = "loginWithWelinkH5";

    @Override
    public String getFunctionName() {
        return "loginWithWelink";
    }

    @Override
    public void handle(ActivityHost activity, JSONObject jsonObject, String callbackName) {
        AuthManager authManager = AuthManager.getInstance();
        authManager.login(new AuthCallback() {
            @Override
            public void onFailure(int code, String msg) {
                // 授权异常
                // 切换主线程，通知H5让用户自助处理
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        host
                                .runScript("javascript:window." + LoginWithWelink.this.callbackName + "('')");
                    }
                });
            }

            @Override
            public void onSuccess(Object result) {
                // The result must be a String; any other type throws ClassCastException inside the
                // callback before anything is posted.
                String accessToken = (String) result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        host
                                .runScript("javascript:window." + LoginWithWelink.this.callbackName + "('"
                                        + accessToken + "')");
                    }
                });
            }
        });
    }
}
