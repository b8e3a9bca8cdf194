/*
 * Passes the page's allow flag from switchAppLiveroomComment to the LiveRoomListener inherited
 * from LiveRoomPlugin, delivering it on the handler.
 */
package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.webview.JavascriptInterface;
import com.huawei.chaspark.webview.plugin.LiveRoomPlugin;

import org.json.JSONObject;

import unnamed.ActivityHost;

public class SwitchAppLiveRoomComment extends LiveRoomPlugin
{
    public SwitchAppLiveRoomComment(final ActivityHost activityHost, final String url) {
        super(activityHost, url);
    }
    
    public static void notifyLiveRoomComment(final JavascriptInterface.LiveRoomListener liveRoomListener, final boolean allow) {
        liveRoomListener.onStateChanged(allow);
    }
    
    @Override
    public String getFunctionName() {
        return "switchAppLiveroomComment";
    }
    
    @Override
    public void handle(final ActivityHost activityHost, final JSONObject jsonObject, final String callback) {
        // Read once; with no listener the call is ignored, and a missing allow value counts as
        // false.
        final JavascriptInterface.LiveRoomListener listener = this.listener;
        if (listener != null) {
            final boolean allow = jsonObject.optBoolean("allow", false);
            this.handler.post(() -> notifyLiveRoomComment(listener, allow));
        }
    }
}
