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
    public JavascriptInterface.ShareCallback shareCallback;
    
    public Share(final ActivityHost activityHost, final String s) {
        super(activityHost, s);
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
    public void handle(final ActivityHost activityHost, final JSONObject jsonObject, final String s) {
        final JavascriptInterface.ShareCallback callback = this.shareCallback;
        final Activity activity = activityHost.getActivity();
        this.handler.post(new Runnable() {
            public final void sendJs(final String s) {
                Share.getJsHost(Share.this).runScript(s);
            }
            
            public final void onModeSelected(final ShareMode shareMode) {
                final String format = String.format("javascript:if (window.cswAppCallbackOnShare) {window.cswAppCallbackOnShare({modeId: '%d', modeName: '%s'})}", shareMode.ordinal(), shareMode.getName());
                Share.getHandler(Share.this).post(() -> this.sendJs(format));
            }
            
            @Override
            public void run() {
                if (callback == null) {
                    final String optString = jsonObject.optString("contentId");
                    final String optString2 = jsonObject.optString("title");
                    final String optString3 = jsonObject.optString("webUrl");
                    final String optString4 = jsonObject.optString("summary");
                    final String optString5 = jsonObject.optString("visibleRange");
                    final String optString6 = jsonObject.optString("imgUrl");
                    final String s = TextUtils.isEmpty(optString6) ? (EnvManager.getBaseUrl() + "defaultShareLogo.jpg") : optString6;
                    final String optString7 = jsonObject.optString("cateId");
                    final String optString8 = jsonObject.optString("infoId");
                    final String optString9 = jsonObject.optString("pageId");
                    final String optString10 = jsonObject.optString("sortId");
                    final String optString11 = jsonObject.optString("userId");
                    final String optString12 = jsonObject.optString("columnType");
                    ShareUtil.create(activity, optString2, optString3).setContentId(optString).setShareImgUrl(s).setShareSummary(optString4).setShareCateId(optString7).setShareInfoId(optString8).setSharePageId(optString9).setShareSortId(optString10).setShareUserId(optString11).setIsAuthor(jsonObject.optInt("isAuthor", 1)).setColumnType(optString12).setEnabled(TextUtils.equals(optString5, "1")).show(shareMode -> this.onModeSelected(shareMode));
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
