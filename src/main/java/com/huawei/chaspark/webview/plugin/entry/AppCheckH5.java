/*
 * Answers appCheckH5 only by logging the received parameters at debug level; nothing is sent back
 * to the page and the callback is unused.
 */
package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.Logger;

public class AppCheckH5 extends SingleEntryJsFunction {

    public AppCheckH5(ActivityHost host, String url) {
        super(host, url);
    }

    @Override
    public void handle(ActivityHost host, JSONObject parameter, String callback) {
        Logger.debug("appCheckH5", parameter.toString());
    }

    @Override
    public String getFunctionName() {
        return "appCheckH5";
    }
}
