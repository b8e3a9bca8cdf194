/*
 * Takes a user name from the page's "aiteItem" object, resolves it to a UserInfo through
 * CommentTextUtils, and hands that info to the live-room listener through the handler. A null
 * listener, an unresolved name or any parse error ends the call, with a warning log in the last
 * two cases.
 */
package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.webview.JavascriptInterface;
import com.huawei.chaspark.webview.plugin.LiveRoomPlugin;

import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.CommentTextUtils;
import unnamed.Logger;

public class GetAppLiveAiteData extends LiveRoomPlugin {

    public GetAppLiveAiteData(ActivityHost mHost, String appOriWebUrl) {
        super(mHost, appOriWebUrl);
    }

    @Override
    public String getFunctionName() {
        return "getAppLiveAiteData";
    }

    @Override
    public void handle(ActivityHost activity, final JSONObject json, String callbackName) {
        // The listener is read once, so the null check and the posted call both use the same
        // instance even if the field changes in between.
        JavascriptInterface.LiveRoomListener local = listener;
        if (local == null) return;
        try {
            UserInfo info = CommentTextUtils.findUserInfo(json.getJSONObject("aiteItem").getString(
                    "Name"));
            if (info == null) {
                Logger.warnFormat("JsFunction", "getAppLiveAiteData, userInfo == null, arguments = " + json.toString());
                return;
            }
            // The listener callback runs later on the handler's thread, not on the thread that
            // called handle.
            handler.post(() -> sendAiteUser(local, info));
        } catch (Exception e) {
            Logger.warnFormat("JsFunction", "getAppLiveAiteData, exception = " + e);
        }
    }

    private static void sendAiteUser(JavascriptInterface.LiveRoomListener listener, UserInfo shortInfo) {
        listener.onUserInfo(shortInfo);
    }
}
