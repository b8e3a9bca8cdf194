/*
 * Opens an external URL from the page with an ACTION_VIEW, browsable Intent and reports failures
 * back to the page. The start is posted to the handler with a 500 ms delay; a missing "url" key or
 * any exception from startActivity calls reportCallback, which runs window.<name>('1') on the
 * handler. The page's callbackName is used when non-empty, otherwise "cswAppCallbackProgramErr".
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;

public class OpenProgram extends SingleEntryJsFunction {
    public String callbackName = "cswAppCallbackProgramErr";

    public OpenProgram(ActivityHost host, String url) {
        super(host, url);
    }

    @Override
    public String getFunctionName() {
        return "openProgram";
    }

    @Override
    public void handle(ActivityHost activity, JSONObject jsonObject, String callbackName) {
        Activity fragmentActivity = activity.getActivity();
        try {
            String url = jsonObject.getString("url");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // With component and selector cleared, the Intent is resolved only by its action,
            // category and data.
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        fragmentActivity.startActivity(intent);
                    } catch (Exception e) {
                        reportCallback(callbackName);
                    }
                }
            }, 500);
        } catch (Exception e) {
            reportCallback(callbackName);
        }
    }

    public final void reportCallback(String callbackName) {
        // Reset on every call, so a custom name from an earlier call does not carry over;
        // reportCallback("") always reports through cswAppCallbackProgramErr.
        this.callbackName = "cswAppCallbackProgramErr";
        if (callbackName.length() > 0) {
            this.callbackName = callbackName;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                host
                        .runScript("javascript:window." + OpenProgram.this.callbackName + "('" + 1 + "')");
            }
        });
    }
}
