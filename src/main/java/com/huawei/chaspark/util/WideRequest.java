/*
 * Single-image request that always crops with a WideCropEngine at its default 1600 by 900 size,
 * with free-style cropping turned off.
 */
package com.huawei.chaspark.util;

import android.app.Activity;

import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public class WideRequest extends PermissionRequester.BaseRequest {
    public final PermissionRequester requester;

    public WideRequest(PermissionRequester requester, Activity activity, int maxCount, OnResultCallbackListener callback) {
        requester.super(activity, maxCount, callback);
        this.requester = requester;
    }

    @Override
    public boolean useCrop() {
        return true;
    }

    @Override
    public CropFileEngine createEngine() {
        return requester.new WideCropEngine();
    }
}
