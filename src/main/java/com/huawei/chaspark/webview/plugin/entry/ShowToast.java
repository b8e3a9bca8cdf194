package com.huawei.chaspark.webview.plugin.entry;

import android.widget.Toast;

import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;

public class ShowToast extends SingleEntryJsFunction
{
    public ShowToast(final ActivityHost activityHost, final String s) {
        super(activityHost, s);
    }
    
    @Override
    public String getFunctionName() {
        return "showToast";
    }
    
    @Override
    public void handle(final ActivityHost activityHost, final JSONObject jsonObject, final String s) {
        this.showContentToast(jsonObject);
    }
    
    public final void showContentToast(final JSONObject jsonObject) {
        final String optString = jsonObject.optString("content");
        int n;
        if (jsonObject.optInt("duration", 0) == 0) {
            n = 0;
        }
        else {
            n = 1;
        }
        Toast.makeText(this.host.getActivity(), optString, n).show();
    }
}
