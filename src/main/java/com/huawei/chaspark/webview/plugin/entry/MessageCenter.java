/*
 * Opens MessageActivity on top of the host's current activity when the page calls "messageCenter";
 * the JSON arguments and callback name are ignored and nothing is reported back to the page.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.app.Activity;
import android.content.Intent;

import com.huawei.chaspark.ui.message.MessageActivity;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;

public class MessageCenter extends SingleEntryJsFunction {
    public MessageCenter(ActivityHost host, String url) {
        super(host, url);
    }

    @Override
    public String getFunctionName() {
        return "messageCenter";
    }

    @Override
    public void handle(ActivityHost activity, JSONObject jsonObject, String callbackName) {
        Activity fragmentActivity = activity.getActivity();
        Intent intent = new Intent(fragmentActivity, MessageActivity.class);
        fragmentActivity.startActivity(intent);
    }
}
