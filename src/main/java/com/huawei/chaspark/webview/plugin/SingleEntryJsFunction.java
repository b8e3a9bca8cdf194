package com.huawei.chaspark.webview.plugin;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;

/**
 * Base class for js-side handlers that map 1:1 to a single window entry.
 * Declare the js-side function name with {@link #getFunctionName()} and implement
 * {@link #handle(ActivityHost, JSONObject, String)}.
 */
public abstract class SingleEntryJsFunction extends JsFunction {

    /**
     * host must be non-null; JsFunction registers a lifecycle observer with it.
     */
    public SingleEntryJsFunction(ActivityHost host, String url) {
        super(host, url);
    }

    /** Function name exposed to the js side, e.g. {@code "feedback"}. */
    public abstract String getFunctionName();

    /**
     * @param callback JS function name passed by the caller
     */
    public abstract void handle(ActivityHost host, JSONObject parameter, String callback) throws JSONException;
}
