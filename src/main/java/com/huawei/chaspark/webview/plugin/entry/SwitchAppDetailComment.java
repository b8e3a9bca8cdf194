/*
 * Passes comment flags and texts from the H5 switchAppDetailComment call to a registered
 * CommentCallback, on the handler. With no callback registered, the call is dropped.
 */
package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.webview.JavascriptInterface;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;

public class SwitchAppDetailComment extends SingleEntryJsFunction
{
    /**
     * Set through setListener and read once per call.
     */
    public JavascriptInterface.CommentCallback commentCallback;
    
    public SwitchAppDetailComment(final ActivityHost activityHost, final String url) {
        super(activityHost, url);
    }
    
    public static void notifyCommentSwitch(final JavascriptInterface.CommentCallback commentCallback, final boolean allow, final boolean textViewEdit, final boolean hiddenComment, final boolean atIconVisible, final String placeholder, final String commentData) {
        commentCallback.onComment(allow, textViewEdit, hiddenComment, atIconVisible, placeholder, commentData);
    }
    
    @Override
    public String getFunctionName() {
        return "switchAppDetailComment";
    }
    
    @Override
    public void handle(final ActivityHost activityHost, final JSONObject jsonObject, final String callbackName) {
        final JavascriptInterface.CommentCallback callback = this.commentCallback;
        // With no listener the call is ignored; nothing is queued for later.
        if (callback != null) {
            // Missing boolean flags default to false; missing placeholder and commentData become
            // empty strings.
            final boolean allow = jsonObject.optBoolean("allow", false);
            final boolean textViewEdit = jsonObject.optBoolean("textViewEdit", false);
            final boolean hiddenComment = jsonObject.optBoolean("hiddenComment", false);
            final String placeholder = jsonObject.optString("placeholder");
            final String commentData = jsonObject.optString("commentData");
            // False only when the value is exactly "0"; a missing value defaults to "1", and any
            // other string such as "2" gives true.
            final boolean atIconVisible = true ^ "0".equals(jsonObject.optString("atIconVisible", "1"));
            // Values are read now and delivered later on the handler to the listener captured
            // above.
            this.handler.post(() -> notifyCommentSwitch(callback, allow, textViewEdit, hiddenComment, atIconVisible, placeholder, commentData));
        }
    }
    
    public void setListener(final JavascriptInterface.CommentCallback commentCallback) {
        this.commentCallback = commentCallback;
    }
}
