/*
 * Relays a named event from the page to the live-room listener: "interfaceName" selects the event
 * and the whole argument object, serialized, is its payload. An absent or empty name is logged and
 * dropped before the listener is read. Unlike the other live-room entries, onEvent is called
 * directly on the calling thread rather than posted to the handler.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.text.TextUtils;

import com.huawei.chaspark.webview.JavascriptInterface;
import com.huawei.chaspark.webview.plugin.LiveRoomPlugin;

import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.Logger;

public class LiveRoomDataChannel extends LiveRoomPlugin {

    public LiveRoomDataChannel(ActivityHost mHost, String appOriWebUrl) {
        super(mHost, appOriWebUrl);
    }

    @Override
    public String getFunctionName() {
        return "liveRoomDataChannel";
    }

    @Override
    public void handle(ActivityHost mHost, JSONObject argument, String callbackName) {
        String interfaceName = argument.optString("interfaceName", "");
        if (TextUtils.isEmpty(interfaceName)) {
            Logger.info("JsFunction", "interfaceName is null");
            return;
        }
        JavascriptInterface.LiveRoomListener local = listener;
        if (local == null) return;

        local.onEvent(interfaceName, argument.toString());
    }
}
