/*
 * Handles exit_app by posting two BusEvents on the default EventBus, code 10007 and then code
 * 60001, the same code closeAllH5 posts. Both carry empty messages, and the parameters are
 * ignored.
 */
package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;
import org.greenrobot.eventbus.EventBus;

/**
 * 退出app请求
 * js function : exit_app
 */
public class ExitApp extends SingleEntryJsFunction {

    public ExitApp(ActivityHost host, String url) {
        super(host, url);
    }

    @Override
    public void handle(ActivityHost host, JSONObject parameter, String callback) {
        EventBus.getDefault().post(new BusEvent(10007, ""));
        EventBus.getDefault().post(new BusEvent(60001, ""));
    }

    @Override
    public String getFunctionName() {
        return "exit_app";
    }
}
