/*
 * Handles feedback by asking the host passed into handle to open the feedback screen; the
 * parameters and callback are not used.
 */
package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;

public class Feedback extends SingleEntryJsFunction {
    public Feedback(ActivityHost host, String url) {
        super(host, url);
    }

    @Override
    public void handle(ActivityHost host, JSONObject parameter, String callback) {
        host.openFeedback();
    }

    @Override
    public String getFunctionName() {
        return "feedback";
    }
}
