/*
 * Tracker variant whose overrides of identify, onReceive, onBackground, the three super-property
 * methods, optOut and flush all have empty bodies, so those calls do nothing here. Construction
 * and every method not overridden keep Tracker's behavior.
 */
package com.huawei.clouds.koocdp.sdk;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * 适合于子进程的跟踪器。
 */
public class SubprocessTracker extends Tracker {
    public SubprocessTracker(Context context) {
        super(context);
    }

    @Override
    public void identify(String identity) {

    }

    @Override
    public void onReceive(Intent extras) {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void registerSuperProperties(JSONObject superProperties) {

    }

    @Override
    public void unregisterSuperProperty(String key) {

    }

    @Override
    public void clearSuperProperties() {

    }

    @Override
    public void optOut() {

    }

    @Override
    public void flush() {

    }
}
