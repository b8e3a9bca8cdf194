/*
 * Shows a native toast with the page's content text for the H5 showToast call.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.widget.Toast;

import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;

public class ShowToast extends SingleEntryJsFunction
{
    public ShowToast(final ActivityHost activityHost, final String url) {
        super(activityHost, url);
    }
    
    @Override
    public String getFunctionName() {
        return "showToast";
    }
    
    @Override
    public void handle(final ActivityHost activityHost, final JSONObject jsonObject, final String callback) {
        this.showContentToast(jsonObject);
    }
    
    public final void showContentToast(final JSONObject jsonObject) {
        final String content = jsonObject.optString("content");
        int duration;
        // A missing or zero duration gives a short toast; any other integer, such as 1 or 3000,
        // gives a long one, so the value is not a length in milliseconds.
        if (jsonObject.optInt("duration", 0) == 0) {
            duration = Toast.LENGTH_SHORT;
        }
        else {
            duration = Toast.LENGTH_LONG;
        }
        Toast.makeText(this.host.getActivity(), content, duration).show();
    }
}
