package com.huawei.chaspark.webview.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.chaspark.webview.MyH5WebViewActivity;

import unnamed.ActivityHost;
import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Each instance registers itself as an observer on the host lifecycle at construction, so the host
 * must be non-null then.
 */
public abstract class JsFunction implements DefaultLifecycleObserver {
    public ActivityHost host;
    public String url;
    public final Handler handler;

    public JsFunction(ActivityHost host, String url) {
        this.host = host;
        this.url = url;
        // Posts from handler always run on the main thread, whichever thread invoked the JS
        // function.
        handler = new Handler(Looper.getMainLooper());

        this.host.getLifecycle().addObserver(this);
    }

    /**
     * open a new webview
     *
     * @param url            page url
     * @param titleBarStatus title bar mode
     * @param isOutLink      whether the url is an external link
     */
    public void openWebView(String url, int titleBarStatus, boolean isOutLink) {
        Activity activity = host.getActivity();

        Intent intent = new Intent(activity, MyH5WebViewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("external_link", isOutLink);
        // Title bar mode of the H5 page
        intent.putExtra("title_bar", titleBarStatus);

        ActivityResultLauncher launcher = host.getLauncher("open_url");

        // External links always start a plain activity; only internal pages go through the
        // "open_url" launcher, when it exists, so a result can come back.
        if (launcher != null && !isOutLink) {
            launcher.launch(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * lifecycle
     *
     * @param owner lifecycle owner
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Drops pending main-thread posts so none runs against a destroyed host.
        handler.removeCallbacksAndMessages(null);
    }
}
