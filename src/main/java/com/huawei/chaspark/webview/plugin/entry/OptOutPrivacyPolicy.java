/*
 * Handles the JS call "optOutPrivacyPolicy" by showing a PrivacyPolicyDialog over the host
 * activity. The only native reaction wired up is the exit callback, which broadcasts a BusEvent on
 * the default EventBus for other subscribers to act on.
 */
package com.huawei.chaspark.webview.plugin.entry;

import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;
import org.greenrobot.eventbus.EventBus;
import unnamed.PrivacyPolicyDialog;

/**
 * 退出隐私政策
 *
 */
public class OptOutPrivacyPolicy extends SingleEntryJsFunction {

    public OptOutPrivacyPolicy(ActivityHost host, String entryName) {
        super(host, entryName);
    }

    @Override
    public String getFunctionName() {
        return "optOutPrivacyPolicy";
    }

    @Override
    public void handle(ActivityHost host, JSONObject params, String cswTag) {
        FragmentActivity activity = host.getActivity();
        PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(activity, new PrivacyPolicyDialog.PrivacyPolicyDialogListener() {
            @Override
            public void onExit() {
                // Posts code 60001 with an empty payload; any reaction comes from subscribers
                // registered on the default bus.
                EventBus.getDefault().post(new BusEvent(60001, ""));
            }

            // Agreeing triggers no native action from this handler.
            @Override
            public void onAgreed() {

            }
        }, false);
        privacyPolicyDialog.show();
    }
}
