package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.webview.JavascriptInterface;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;

public class SwitchAppDetailComment extends SingleEntryJsFunction
{
    public JavascriptInterface.CommentCallback commentCallback;
    
    public SwitchAppDetailComment(final ActivityHost activityHost, final String s) {
        super(activityHost, s);
    }
    
    public static void notifyCommentSwitch(final JavascriptInterface.CommentCallback commentCallback, final boolean b, final boolean b2, final boolean b3, final boolean b4, final String s, final String s2) {
        commentCallback.onComment(b, b2, b3, b4, s, s2);
    }
    
    @Override
    public String getFunctionName() {
        return "switchAppDetailComment";
    }
    
    @Override
    public void handle(final ActivityHost activityHost, final JSONObject jsonObject, final String s) {
        final JavascriptInterface.CommentCallback callback = this.commentCallback;
        if (callback != null) {
            final boolean optBoolean = jsonObject.optBoolean("allow", false);
            final boolean optBoolean2 = jsonObject.optBoolean("textViewEdit", false);
            final boolean optBoolean3 = jsonObject.optBoolean("hiddenComment", false);
            final String optString = jsonObject.optString("placeholder");
            final String optString2 = jsonObject.optString("commentData");
            final boolean b = true ^ "0".equals(jsonObject.optString("atIconVisible", "1"));
            this.handler.post(() -> notifyCommentSwitch(callback, optBoolean, optBoolean2, optBoolean3, b, optString, optString2));
        }
    }
    
    public void setListener(final JavascriptInterface.CommentCallback commentCallback) {
        this.commentCallback = commentCallback;
    }
}
