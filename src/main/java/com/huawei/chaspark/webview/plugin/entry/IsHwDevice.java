/*
 * Answers the page's device query by always calling window.cswAppCallbackHw with the string '1';
 * no property of the device is checked, and the script runs through the stored container rather
 * than the host argument.
 */
package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;

public final class IsHwDevice  extends SingleEntryJsFunction{

    public ActivityHost container;

    public IsHwDevice(ActivityHost container, String url) {
        super(container, url);
        this.container = container;
    }

    @Override
    public String getFunctionName()  {
        return "isHwDevice";
    }

    @Override
    public void handle(ActivityHost host, JSONObject jsonObject, String callbackName)
    {
        container.runScript("window.cswAppCallbackHw("+ "'"+ 1 + "')");
    }

}
