/*
 * Answers the page's feature query by building a JSON object of string flags and passing it as
 * text to the page's window.getAppFeatureVersion function. Every flag is a fixed value except
 * "welink", which is "1" only when AuthManager reports that option enabled and "0" otherwise.
 */
package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.AuthManager;

public class GetAppFeatureVersion extends SingleEntryJsFunction {
    public GetAppFeatureVersion(ActivityHost host, String url) {
        super(host, url);
    }

    @Override
    public String getFunctionName() {
        return "getAppFeatureVersion";
    }

    @Override
    public void handle(ActivityHost host, JSONObject jsonObject, String callbackName)
            throws JSONException {
        // Starts at "0" and is overwritten before the object is built, so the flag reflects the
        // AuthManager state at the moment of the call.
        String welink = "0";
        if (AuthManager.getInstance().isWelinkEnabled()) {
            welink = "1";
        }
        JSONObject param = new JSONObject();
        param.put("liveComment", "2");
        param.put("detailComment", "1");
        param.put("openVideo", "1");
        param.put("welink", welink);
        param.put("welinkCheck", "1");
        param.put("topicsApplyOrReco", "1");
        param.put("uploadAttachment", "1");
        param.put("exit_login", "1");
        // The serialized JSON goes in as a single-quoted string argument, so the page receives
        // text it must parse itself.
        host.runScript("javascript:window.getAppFeatureVersion('"
                + param.toString() + "')");
    }
}
