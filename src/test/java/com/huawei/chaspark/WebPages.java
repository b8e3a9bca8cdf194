/*
 * Opens MyH5WebViewActivity from an Intent and calls its bridge as the page's script would. Both
 * helpers run the main looper before returning, so posted work such as the bridge's answer has
 * already happened.
 */
package com.huawei.chaspark;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.huawei.chaspark.webview.JavascriptInterface;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Opens the in-app web page and calls its JavaScript bridge as the page's script would. */
final class WebPages {
    private WebPages() {
    }

    static ActivityController<MyH5WebViewActivity> open(Intent intent) {
        ActivityController<MyH5WebViewActivity> c = Robolectric.buildActivity(MyH5WebViewActivity.class, intent).setup();
        // Runs what setup posted before the controller is handed back.
        ShadowLooper.idleMainLooper();
        return c;
    }

    static WebView webView(android.app.Activity a) {
        // Null when the activity has no view with that id.
        return a.findViewById(R.id.h5_webview);
    }

    /** jsCallAndriod.jsFun(name, args, callback) from the page; returns the script the app evaluates back. */
    static String call(WebView view, String name, String args) {
        ((JavascriptInterface) shadowOf(view).getJavascriptInterface("jsCallAndriod")).jsFun(name, args, "");
        ShadowLooper.idleMainLooper();
        // If the call evaluates nothing, this is the script from an earlier call, not an empty
        // answer.
        return shadowOf(view).getLastEvaluatedJavascript();
    }
}
