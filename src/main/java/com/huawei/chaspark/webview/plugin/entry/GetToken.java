/*
 * Returns the stored "X-Authorization" value to the page by calling window.cswAppCallbackToken
 * with it as a single-quoted string. The preference is read inside the posted runnable, so the
 * page gets the value current when the handler runs; when nothing is stored, the empty default is
 * passed.
 */
package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;

public class GetToken extends SingleEntryJsFunction {
    public GetToken(ActivityHost host, String url) {
        super(host, url);
    }

    @Override
    public String getFunctionName() {
        return "getToken";
    }

    @Override
    public void handle(ActivityHost activity, JSONObject jsonObject,
            String callbackName) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String authorization = (String)SharedPreferencesUtils.getParam(
                        "X-Authorization", "");
                host
                        .runScript("javascript:window.cswAppCallbackToken"+ "('"+ authorization +"')");
            }
        });
    }
}
