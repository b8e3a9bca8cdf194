/*
 * Receives broadcasts and passes each intent to the automatic tracker module of this app's
 * ExtendModuleManager, logging the current process name first. Any exception is caught and logged
 * with the intent's "event" extra, including a null module left by a failed load.
 */
package com.huawei.clouds.koocdp.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.clouds.koocdp.sdk.util.KCLog;

import unnamed.ProcessUtils;

public class KoocdpBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String process = ProcessUtils.getCurrentProcessName();
            KCLog.debug(process + " receive intent");
            ExtendModuleManager extendModuleManager = ExtendModuleManager.getInstance(context);
            ExtendModule module = extendModuleManager.getAutomaticTracker();
            module.onReceive(intent);
        } catch (Exception e) {
            KCLog.error("KC.BroadcastReceiver", "Exception tracking event " + intent.getStringExtra("event"), e);
        }
    }
}
