/*
 * Handles authenticationSucceeded by posting a BusEvent with code 10002 and an empty message on
 * the default EventBus. Subscribers registered for BusEvent decide what follows, and the
 * parameters and callback are ignored.
 */
package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;
import org.greenrobot.eventbus.EventBus;

/**
 * js function : authenticationSucceeded
 */
public class AuthenticationSucceeded extends SingleEntryJsFunction {
    public AuthenticationSucceeded(ActivityHost host, String url) {
        super(host, url);
    }

    @Override
    public void handle(ActivityHost host, JSONObject parameter, String callback) {
        EventBus.getDefault().post(new BusEvent(10002, ""));
    }

    @Override
    public String getFunctionName() {
        return "authenticationSucceeded";
    }
}
