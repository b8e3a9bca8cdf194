/*
 * Opens content and login pages in MyH5WebViewActivity from any Context, putting the target in the
 * webview_url extra plus an optional title, title_bar and extra_source. Detail methods check the
 * URL with JavascriptInterface.isValid: valid URLs open at once, and other URLs first show a
 * ConfirmDialog whose callback opens the page. The gotoDetailByUrl overloads choose between the
 * detail page and login from the login flag and, in the five-argument form, the stored user's nid.
 */
package com.huawei.chaspark.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.JavascriptInterface;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import unnamed.ConfirmDialog;
import kotlin.jvm.internal.Intrinsics;

public final class DetailOpenDelegate {
    private final Context context;

    /**
     * Builds the base URL + "#/" + tags + "/" + contentId; for example, base "B", tags "paper" and
     * contentId "42" give "B#/paper/42". fullscreen is passed on as doNotFull, so true leads to
     * title_bar 0.
     */
    public final void gotoDetail(String tags, String title, String contentId, boolean fullscreen){
        Intrinsics.checkNotNullParameter(tags, "tags");
        Intrinsics.checkNotNullParameter(contentId, "contentId");
        String path = EnvManager.currentConfig().getBaseUrl() + "#/" +
                tags + "/" +
                contentId;
        gotoDetail(path, title, fullscreen);
    }

    public final void gotoDetailByUrl(boolean isLogin, String url, String title) {
        if (isLogin) {
            gotoDetail(url, title);
        } else {
            gotoLogin();
        }
    }

    public final void gotoLogin(String from) {
        Intrinsics.checkNotNullParameter(from, "login_source");
        Intent intent = new Intent(context, MyH5WebViewActivity.class);
        String webUrl = EnvManager.getLoginUrl();
        // The null check runs first, so only an empty string or "-1" keeps the bare login URL; any
        // other value adds loginSource and platForm with "&". extra_source is set either way.
        if (!TextUtils.isEmpty(from) && !Intrinsics.areEqual("-1", from)) {
            webUrl = EnvManager.getLoginUrl() + "&loginSource=" + from + "&platForm=Android";
        }
        intent.putExtra("webview_url", webUrl);
        intent.putExtra("extra_source", from);
        context.startActivity(intent);
    }

    public final void gotoDetailByUrl(boolean isLogin, String url, String title,
                                      String from, boolean titleBar) {
        Intrinsics.checkNotNullParameter(from, "loginSource");
        if (isLogin) {
            gotoDetail(url, title, titleBar);
        } else {
            UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
            // A user who is not logged in but has a stored user with a non-empty nid still gets
            // the detail page. Only a missing user, a null nid or an empty nid goes to login.
            if (userInfo == null || userInfo.getNid() == null || userInfo.getNid().length() <= 0) {
                gotoLogin(from);
            } else {
                gotoDetail(url, title, titleBar);
            }
        }
    }

    public final void gotoDetail(String url, String title) {
        String path;
        boolean isValidUrl = JavascriptInterface.isValid(url);
        if (isValidUrl) {
            // Passing null leaves out the title_bar extra entirely.
            goWebViewH5(url, title, null);
        } else {
            path = url;

            // The page opens only when the dialog runs this callback; the dialog also receives the
            // URL.
            new ConfirmDialog(context, () ->{
                goWebViewH5(path, title, null);
            }, path).show();
        }
    }

    /**
     * Opens the plain login URL with no source extra, unlike gotoLogin(String).
     */
    public final void gotoLogin() {
        Intent intent = new Intent(context, MyH5WebViewActivity.class);
        intent.putExtra("webview_url", EnvManager.getLoginUrl());
        context.startActivity(intent);
    }

    public final void gotoDetail(String url, String title, boolean doNotFull) {
        String path;
        boolean isValidUrl = JavascriptInterface.isValid(url);
        if (isValidUrl) {
            goWebViewH5(url, title, doNotFull);
        } else {
            path = url;
            new ConfirmDialog(context, () ->{
                goWebViewH5(path, title, doNotFull);
            }, path).show();
        }
    }


    public DetailOpenDelegate(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public final void goWebViewH5(String url, String title, Boolean doNotFull) {
        Intent intent = new Intent(context, MyH5WebViewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("title", title);
        if (doNotFull != null) {
            // title_bar is 1 when doNotFull is false and 0 when it is true; a null flag adds no
            // extra.
            intent.putExtra("title_bar", !doNotFull ? 1 : 0);
        }
        context.startActivity(intent);
    }
}
