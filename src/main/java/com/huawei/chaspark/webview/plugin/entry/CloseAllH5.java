/*
 * Handles closeAllH5 by posting a BusEvent with code 60001 and an empty message on the default
 * EventBus, leaving any action to its subscribers; the page's parameters are not read.
 */
package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;
import org.greenrobot.eventbus.EventBus;

/**
 * 关闭H5页面
 */
public class CloseAllH5 extends SingleEntryJsFunction {
    public CloseAllH5(ActivityHost host, String url) {
        super(host, url);
    }

    @Override
    public void handle(ActivityHost host, JSONObject parameter, String callback) {
        EventBus.getDefault().post(new BusEvent(60001, ""));
    }

    @Override
    public String getFunctionName() {
        return "closeAllH5";
    }
}
