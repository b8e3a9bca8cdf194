/*
 * Sends the user back to MainActivity and closes the current activity, doing nothing when the host
 * is null or has no activity. NEW_TASK together with CLEAR_TOP brings an existing MainActivity in
 * the task to the front and removes the activities above it instead of stacking a new copy; the
 * current activity is then finished explicitly.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.MainActivity;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;

public final class GoHome extends SingleEntryJsFunction {
    public final ActivityHost container;

    public final String url;

    public GoHome(ActivityHost container, String url)  {
        super(container, url);
        this.container = container;
        this.url = url;
    }

    @Override
    public String getFunctionName()  {
        return "goHome";
    }

    @Override
    public void handle(ActivityHost host, JSONObject jsonObject, String callbackName)  {
        FragmentActivity activity;
        activity = null;
        if (host != null) {
            activity = host.getActivity();
        }

        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

}
