/*
 * Handles the H5 share call on the handler. If a ShareCallback is registered, it receives the raw
 * JSON; otherwise a native share sheet is built through ShareUtil from the JSON fields. When the
 * user picks a mode in that sheet, the choice goes back to the page through a script that calls
 * window.cswAppCallbackOnShare, if the page defines it.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.share.ShareMode;
import com.huawei.chaspark.utilsecond.ShareUtil;
import com.huawei.chaspark.webview.JavascriptInterface;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;

public class Share extends SingleEntryJsFunction
{
    /**
     * When non-null it replaces the native sheet entirely, and the page's JSON is handed over as a
     * string.
     */
    public JavascriptInterface.ShareCallback shareCallback;
    
    public Share(final ActivityHost activityHost, final String url) {
        super(activityHost, url);
    }
    
    public static Handler getHandler(final Share share) {
        return share.handler;
    }
    
    public static ActivityHost getJsHost(final Share share) {
        return share.host;
    }
    
    @Override
    public String getFunctionName() {
        return "share";
    }
    
    @Override
    public void handle(final ActivityHost activityHost, final JSONObject jsonObject, final String callbackName) {
        // Listener read once per call, so a later setShareListener does not change a share that is
        // already posted.
        final JavascriptInterface.ShareCallback callback = this.shareCallback;
        final Activity activity = activityHost.getActivity();
        this.handler.post(new Runnable() {
            public final void sendJs(final String script) {
                Share.getJsHost(Share.this).runScript(script);
            }
            
            public final void onModeSelected(final ShareMode shareMode) {
                // modeId is the enum ordinal as a quoted decimal, e.g. ordinal 2 gives modeId:
                // '2'; the script does nothing if the page lacks the callback.
                final String script = String.format("javascript:if (window.cswAppCallbackOnShare) {window.cswAppCallbackOnShare({modeId: '%d', modeName: '%s'})}", shareMode.ordinal(), shareMode.getName());
                // Posted again to the handler and run through the host's runScript.
                Share.getHandler(Share.this).post(() -> this.sendJs(script));
            }
            
            @Override
            public void run() {
                if (callback == null) {
                    // optString turns missing keys into empty strings.
                    final String contentId = jsonObject.optString("contentId");
                    final String title = jsonObject.optString("title");
                    final String webUrl = jsonObject.optString("webUrl");
                    final String summary = jsonObject.optString("summary");
                    final String visibleRange = jsonObject.optString("visibleRange");
                    final String imgUrl = jsonObject.optString("imgUrl");
                    // An empty or missing imgUrl falls back to defaultShareLogo.jpg under the
                    // environment base URL.
                    final String shareImgUrl = TextUtils.isEmpty(imgUrl) ? (EnvManager.getBaseUrl() + "defaultShareLogo.jpg") : imgUrl;
                    final String cateId = jsonObject.optString("cateId");
                    final String infoId = jsonObject.optString("infoId");
                    final String pageId = jsonObject.optString("pageId");
                    final String sortId = jsonObject.optString("sortId");
                    final String userId = jsonObject.optString("userId");
                    final String columnType = jsonObject.optString("columnType");
                    // isAuthor defaults to 1 when absent; sharing is enabled only when
                    // visibleRange is exactly "1", so a missing value disables it.
                    ShareUtil.create(activity, title, webUrl).setContentId(contentId).setShareImgUrl(shareImgUrl).setShareSummary(summary).setShareCateId(cateId).setShareInfoId(infoId).setSharePageId(pageId).setShareSortId(sortId).setShareUserId(userId).setIsAuthor(jsonObject.optInt("isAuthor", 1)).setColumnType(columnType).setEnabled(TextUtils.equals(visibleRange, "1")).show(shareMode -> this.onModeSelected(shareMode));
                }
                else {
                    callback.onShare(jsonObject.toString());
                }
            }
        });
    }
    
    public void setShareListener(final JavascriptInterface.ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }
}
