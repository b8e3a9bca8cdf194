package com.huawei.chaspark.util;

import android.app.Activity;

import unnamed.b80;
import unnamed.rz2;

/**
 * Crops the picked image with the default 1600 by 900 engine.
 */
public class WideRequest extends PermissionRequester.BaseRequest {
    public final PermissionRequester requester;

    public WideRequest(PermissionRequester requester, Activity activity, int maxCount, rz2 callback) {
        requester.super(activity, maxCount, callback);
        this.requester = requester;
    }

    @Override
    public boolean useCrop() {
        return true;
    }

    @Override
    public b80 createEngine() {
        return requester.new WideCropEngine();
    }
}
