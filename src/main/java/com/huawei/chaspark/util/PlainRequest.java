/*
 * Single-image request that always crops with the default ImageFileCropEngine; because cropping
 * forces the limit to 1, the maxCount given only affects the selection mode.
 */
package com.huawei.chaspark.util;

import android.app.Activity;

import com.luck.picture.lib.engine.CropFileEngine;
import unnamed.ImageFileCropEngine;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public class PlainRequest extends PermissionRequester.BaseRequest {
    public PlainRequest(PermissionRequester requester, Activity activity, int maxCount, OnResultCallbackListener callback) {
        requester.super(activity, maxCount, callback);
    }

    @Override
    public boolean useCrop() {
        return true;
    }

    @Override
    public CropFileEngine createEngine() {
        return new ImageFileCropEngine();
    }
}
