package com.huawei.chaspark.util;

import android.app.Activity;

import unnamed.b80;
import unnamed.ei1;
import unnamed.rz2;

/**
 * Crops with the base engine's default size instead of the wide one.
 */
public class PlainRequest extends PermissionRequester.BaseRequest {
    public PlainRequest(PermissionRequester requester, Activity activity, int maxCount, rz2 callback) {
        requester.super(activity, maxCount, callback);
    }

    @Override
    public boolean useCrop() {
        return true;
    }

    @Override
    public b80 createEngine() {
        return new ei1();
    }
}
