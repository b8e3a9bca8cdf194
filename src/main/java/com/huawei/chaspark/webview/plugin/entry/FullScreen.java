/*
 * Handles isFullScreen by passing the page's full flag to the host's custom-view state.
 */
package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;

public class FullScreen extends SingleEntryJsFunction {
    public FullScreen(ActivityHost host, String url) {
        super(host, url);
    }

    @Override
    public void handle(ActivityHost host, JSONObject parameter, String callback) throws JSONException {
        // getBoolean also accepts the strings "true" and "false", and throws JSONException when
        // full is missing or holds any other value.
        boolean isFullScreen = parameter.getBoolean("full");
        this.host.setCustomViewShowing(isFullScreen);
    }

    @Override
    public String getFunctionName() {
        return "isFullScreen";
    }
}
