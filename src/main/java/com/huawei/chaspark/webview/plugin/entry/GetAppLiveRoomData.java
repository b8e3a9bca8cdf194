/*
 * Passes the page's whole argument object, serialized as JSON text, to the live-room listener's
 * onUrl on the handler's thread; nothing is validated or extracted, and the call is dropped when
 * no listener is set.
 */
package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.webview.JavascriptInterface;
import com.huawei.chaspark.webview.plugin.LiveRoomPlugin;

import org.json.JSONObject;

import unnamed.ActivityHost;

public class GetAppLiveRoomData extends LiveRoomPlugin {

    public GetAppLiveRoomData(ActivityHost mHost, String appOriWebUrl) {
        super(mHost, appOriWebUrl);
    }

    @Override
    public String getFunctionName() {
        // Spelled with a lowercase "r", unlike the class name; it must match what the page calls.
        return "getAppLiveroomData";
    }

    @Override
    public void handle(ActivityHost mHost, final JSONObject json, String callbackName)  {
        JavascriptInterface.LiveRoomListener local = listener;
        if (local == null) return;
        handler.post(()-> sendRoomData(local, json));
    }

    private static void sendRoomData(JavascriptInterface.LiveRoomListener listener, JSONObject json) {
        listener.onUrl(json.toString());
    }
}
