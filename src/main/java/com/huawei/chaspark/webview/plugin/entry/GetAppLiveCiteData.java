/*
 * Forwards a quoted live comment from the page to the live-room listener. It reads "Message",
 * "Name" and "commentId" from the "citeItem" object, formats the name through CommentTextUtils,
 * and posts all three to the listener through the handler only when none of them is empty. Each
 * empty field stops the call with a warning that includes the full arguments; a missing key or any
 * other exception is caught and logged.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.text.TextUtils;

import com.huawei.chaspark.webview.JavascriptInterface;
import com.huawei.chaspark.webview.plugin.LiveRoomPlugin;

import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.CommentTextUtils;
import unnamed.Logger;

public class GetAppLiveCiteData extends LiveRoomPlugin {

    public GetAppLiveCiteData(ActivityHost mHost, String appOriWebUrl) {
        super(mHost, appOriWebUrl);
    }

    @Override
    public String getFunctionName() {
        return "getAppLiveCiteData";
    }

    @Override
    public void handle(ActivityHost mHost, JSONObject json, String callbackName) {
        JavascriptInterface.LiveRoomListener local = listener;
        if (local == null) return;
        try {
            JSONObject jsonObject = json.getJSONObject("citeItem");
            CharSequence comment = jsonObject.getString("Message");
            // A missing key already makes getString throw into the catch below; this check handles
            // a key that is present but empty.
            if (TextUtils.isEmpty(comment)) {
                Logger.warnFormat("JsFunction", "getAppLiveCiteData, comment is empty, arguments = " + json);
                return;
            }

            // The formatted result is what gets checked, so a name that formatName turns into
            // empty text is rejected as well.
            String name = CommentTextUtils.formatName(jsonObject.getString("Name"));
            if (TextUtils.isEmpty(name)) {
                Logger.warnFormat("JsFunction", "getAppLiveCiteData, name is empty, arguments = " + json);
                return;
            }

            String commentId = jsonObject.getString("commentId");
            if (TextUtils.isEmpty(commentId)) {
                Logger.warnFormat("JsFunction", "getAppLiveCiteData, commentId is empty, arguments = " + json);
                return;
            }
            // The three values are captured as effectively final locals and reach the listener on
            // the handler's thread.
            handler.post(() -> sendCiteData(local, comment, name, commentId));
        } catch (Exception e) {
            Logger.warnFormat("JsFunction", "getAppLiveCiteData, exception = " + e);
        }

    }

    private static void sendCiteData(JavascriptInterface.LiveRoomListener listener, CharSequence comment,
            String name, String commentId) {
        listener.onMessage(comment, name, commentId);
    }
}
