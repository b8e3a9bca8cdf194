/*
 * Lifts the host's screenshot block, then starts EmptyActivity on top of the host activity. Both
 * the activity and the flag come from the stored host field, not the host argument, and nothing
 * here turns blocking back on or reports to the page.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.app.Activity;
import android.content.Intent;

import com.huawei.chaspark.ui.main.EmptyActivity;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;

public class OpenScreenshot extends SingleEntryJsFunction {
    public OpenScreenshot(ActivityHost host, String url) {
        super(host, url);
    }

    @Override
    public String getFunctionName() {
        return "openScreenshot";
    }

    @Override
    public void handle(ActivityHost activity, JSONObject jsonObject, String callbackName) {
        Activity fragmentActivity = host.getActivity();
        host.setScreenshotBlocked(false);
        fragmentActivity.startActivity(new Intent(fragmentActivity, EmptyActivity.class));
    }
}
