package com.huawei.chaspark.webview.plugin;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;

/**
 * Base class for a js-side handler that serves several window entries.
 * Declare the entry names with {@link #getFunctionNames()};
 * {@link #handle(String, ActivityHost, JSONObject, String)} receives the concrete
 * {@code windowFunctionName} that triggered the call.
 */
public abstract class MultiEntryJsFunction extends JsFunction {

    /**
     * Registers with the host lifecycle through JsFunction, so host must not be null.
     */
    public MultiEntryJsFunction(ActivityHost host, String url) {
        super(host, url);
    }

    /** Function names exposed to the js side. */
    public abstract List getFunctionNames();

    /**
     * @param windowFunctionName the specific entry that the js side invoked; lets subclasses branch
     *                           when one method serves multiple entries with small differences
     */
    public abstract void handle(String windowFunctionName, ActivityHost host, JSONObject parameter, String callback)
            throws JSONException;
}
