/*
 * Hands the H5 uploadAttachment request to a new UploadHelper, passing the host and the whole JSON
 * object as text.
 */
package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.UploadHelper;

public class UploadAttachment extends SingleEntryJsFunction
{
    public UploadAttachment(final ActivityHost activityHost, final String url) {
        super(activityHost, url);
    }
    
    @Override
    public String getFunctionName() {
        return "uploadAttachment";
    }
    
    @Override
    public void handle(final ActivityHost activityHost, final JSONObject jsonObject, final String callback) {
        // A fresh helper is made per call, and this class keeps no state between uploads.
        new UploadHelper().upload(this.host, jsonObject.toString());
    }
}
