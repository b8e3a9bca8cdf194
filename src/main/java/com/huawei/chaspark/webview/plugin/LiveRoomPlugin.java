/*
 * Adds a settable live-room listener to a single-entry plugin so that subclasses can report
 * live-room events through it.
 */
package com.huawei.chaspark.webview.plugin;

import com.huawei.chaspark.webview.JavascriptInterface;

import unnamed.ActivityHost;

/**
 * Base class for {@link SingleEntryJsFunction}s that hold a
 * {@link JavascriptInterface.LiveRoomListener}.
 */
public abstract class LiveRoomPlugin extends SingleEntryJsFunction {

    /**
     * Null until setListener is called, so subclasses must not assume a listener is present.
     */
    public JavascriptInterface.LiveRoomListener listener;

    public LiveRoomPlugin(ActivityHost host, String url) {
        super(host, url);
    }

    public void setListener(JavascriptInterface.LiveRoomListener listener) {
        this.listener = listener;
    }
}
