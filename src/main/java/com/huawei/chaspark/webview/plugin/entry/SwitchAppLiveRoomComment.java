package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.webview.JavascriptInterface;
import com.huawei.chaspark.webview.plugin.LiveRoomPlugin;

import org.json.JSONObject;

import unnamed.ActivityHost;

public class SwitchAppLiveRoomComment extends LiveRoomPlugin
{
    public SwitchAppLiveRoomComment(final ActivityHost activityHost, final String s) {
        super(activityHost, s);
    }
    
    public static void notifyLiveRoomComment(final JavascriptInterface.LiveRoomListener liveRoomListener, final boolean b) {
        liveRoomListener.onStateChanged(b);
    }
    
    @Override
    public String getFunctionName() {
        return "switchAppLiveroomComment";
    }
    
    @Override
    public void handle(final ActivityHost activityHost, final JSONObject jsonObject, final String s) {
        final JavascriptInterface.LiveRoomListener listener = this.listener;
        if (listener != null) {
            final boolean optBoolean = jsonObject.optBoolean("allow", false);
            this.handler.post(() -> notifyLiveRoomComment(listener, optBoolean));
        }
    }
}
