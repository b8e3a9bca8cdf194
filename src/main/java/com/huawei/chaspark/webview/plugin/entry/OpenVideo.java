/*
 * Bridges the JS call "openVideo" to a native player screen: handle reads the video's uuid from
 * the call parameters and passes it, with the host activity, to VideoPlayH5Activity.launch.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.app.Activity;

import com.huawei.chaspark.ui.main.video.VideoPlayH5Activity;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;

/**
 * 普通视频、直播视频
 *
 */
public class OpenVideo extends SingleEntryJsFunction {

    public OpenVideo(ActivityHost host, String entryName) {
        super(host, entryName);
    }

    @Override
    public String getFunctionName() {
        return "openVideo";
    }

    @Override
    public void handle(ActivityHost host, JSONObject params, String cswTag) throws JSONException {
        Activity activity = host.getActivity();
        // getString throws JSONException when "uuid" is absent, so a call without it stops before
        // any screen is launched.
        String uuid = params.getString("uuid");
        VideoPlayH5Activity.launch(activity, uuid);
    }
}
