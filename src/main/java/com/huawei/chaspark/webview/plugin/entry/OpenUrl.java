/*
 * Opens a URL from the page in a web view. URLs that JavascriptInterface.isValid accepts open at
 * once; any other URL first shows a ConfirmDialog and opens only when the user submits.
 * openUrlInternal also takes needFinish so a caller can close the current activity after opening;
 * handle passes false, and titleBarVisibility defaults to 0 when absent.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.app.Activity;

import com.huawei.chaspark.webview.JavascriptInterface;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.ConfirmDialog;

public class OpenUrl extends SingleEntryJsFunction {
    public OpenUrl(ActivityHost host, String url) {
        super(host, url);
    }

    @Override
    public String getFunctionName() {
        return "openUrl";
    }

    @Override
    public void handle(ActivityHost activity, JSONObject jsonObject, String callbackName)
            throws JSONException {
        openUrlInternal(jsonObject, false);
    }

    public void openUrlInternal(JSONObject argument, boolean needFinish) throws JSONException {
        Activity activity = host.getActivity();
        // A missing "url" throws JSONException out of handle before any dialog or web view
        // appears.
        String url = argument.getString("url");
        int titleBarVisibility = argument.optInt("titleBarVisibility", 0);
        if (JavascriptInterface.isValid(url)) {
            openWebView(url, titleBarVisibility, false);
            if (needFinish) {
                activity.finish();
            }
        } else {
            // 非信任链接需用户确认后再打开
            ConfirmDialog alarmDialog = new ConfirmDialog(activity, new ConfirmDialog.OnSubmitListener() {
                @Override
                public void onSubmit() {
                    // The same open and finish steps as the accepted branch, deferred until the
                    // user confirms.
                    openWebView(url, titleBarVisibility, false);
                    if (needFinish) {
                        activity.finish();
                    }
                }
            }, url);
            alarmDialog.show();
        }
    }
}
