/*
 * WebView subclass that adds no behaviour; its three constructors pass straight to WebView, so it
 * can be created in code or inflated from XML, with or without a style attribute.
 */
package com.huawei.chaspark.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the H5 pages (R.id.h5_webview).
 */
public class MyWebView extends WebView {
    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
