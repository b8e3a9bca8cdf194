/*
 * Single-image request that always crops with a WideCropEngine of the given width and height;
 * cropping forces the selection limit to 1.
 */
package com.huawei.chaspark.util;

import android.app.Activity;

import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public class SizedRequest extends PermissionRequester.BaseRequest {
    public final PermissionRequester requester;
    public final int width;
    public final int height;

    public SizedRequest(PermissionRequester requester, Activity activity, int maxCount, OnResultCallbackListener callback,
                        int width, int height) {
        requester.super(activity, maxCount, callback);
        this.requester = requester;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean useCrop() {
        return true;
    }

    @Override
    public CropFileEngine createEngine() {
        return requester.new WideCropEngine(width, height);
    }
}
