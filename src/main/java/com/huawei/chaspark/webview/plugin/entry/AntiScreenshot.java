/*
 * Handles antiScreenshot by flagging the host to block screenshots and then opening an empty
 * activity; the parameters and callback are ignored.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.app.Activity;
import android.content.Intent;

import com.huawei.chaspark.ui.main.EmptyActivity;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;

public class AntiScreenshot extends SingleEntryJsFunction {
    public AntiScreenshot(ActivityHost host, String url) {
        super(host, url);
    }

    @Override
    public String getFunctionName() {
        return "antiScreenshot";
    }

    @Override
    public void handle(ActivityHost host, JSONObject parameter, String callback) {
        Activity activity = this.host.getActivity();

        // Set on this.host, the instance given at construction, rather than on the host argument,
        // and set before the activity launch.
        this.host.setScreenshotBlocked(true);
        Intent intent = new Intent(activity, EmptyActivity.class);
        activity.startActivity(intent);
    }
}
