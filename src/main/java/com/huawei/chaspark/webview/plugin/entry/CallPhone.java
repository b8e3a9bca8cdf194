/*
 * Forwards a phone number from the page to the hosting H5 web view activity, which places the
 * call.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.webview.MyH5WebViewActivity;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.Logger;

public class CallPhone extends SingleEntryJsFunction {

    @Override
    public void handle(ActivityHost host, JSONObject parameter, String callback) {
        FragmentActivity activity = host.getActivity();
        // call phone, param is an JSONObject
        String phoneNum = parameter.optString("number");

        // optString returns an empty string when number is missing, so both an absent and an empty
        // number are logged and dropped here.
        if (TextUtils.isEmpty(phoneNum)) {
            Logger.error("JsFunction", "callPhone error, number is null");
            return;
        }
        // If the host activity is of any other type, the request is silently ignored.
        if (activity instanceof MyH5WebViewActivity) {
            ((MyH5WebViewActivity) activity).callPhone(phoneNum);
        }
    }

    @Override
    public String getFunctionName() {
        return "callPhone";
    }

    public CallPhone(ActivityHost host, String url) {
        super(host, url);
    }
}
