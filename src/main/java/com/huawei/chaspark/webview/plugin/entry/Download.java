/*
 * Starts a file download for the attachment named by the page, passing its attachment id and
 * column type to the host.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.text.TextUtils;

import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.Logger;

public class Download extends SingleEntryJsFunction {


    public Download(ActivityHost host, String url) {
        super(host, url);
    }

    @Override
    public void handle(ActivityHost host, JSONObject parameter, String callback) throws JSONException {
        Logger.debug("download", parameter.toString());

        // Both keys are required: getString throws JSONException if either is missing, and then no
        // download starts.
        String attachmentId = parameter.getString("attachmentId");
        String columnType = parameter.getString("columnType");
        this.host.downloadFileFromPage(attachmentId, columnType);

        // Checks the plugin's own url field and only logs; the download above is requested either
        // way.
        if (TextUtils.isEmpty(url)) {
            Logger.error("JsFunction", "download, url is null");
        }
    }

    @Override
    public String getFunctionName() {
        return "download";
    }
}
