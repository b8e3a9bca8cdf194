/*
 * Gallery request whose every choice comes from constructor arguments, for callers such as
 * startConfigured that set cropping, camera tile, selection mode and preselected items together.
 */
package com.huawei.chaspark.util;

import android.app.Activity;

import java.util.List;

import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public class ConfiguredRequest extends PermissionRequester.BaseRequest {
    public final PermissionRequester requester;
    public final boolean useCrop;
    public final int width;
    public final int height;
    public final boolean allowMultiple;
    public final int selectionLimit;
    public final List selectedItems;

    public ConfiguredRequest(PermissionRequester requester, Activity activity, int maxCount, OnResultCallbackListener callback,
                             boolean useCrop, int width, int height, boolean allowMultiple,
                             int selectionLimit, List selectedItems) {
        requester.super(activity, maxCount, callback);
        this.requester = requester;
        this.useCrop = useCrop;
        this.width = width;
        this.height = height;
        this.allowMultiple = allowMultiple;
        this.selectionLimit = selectionLimit;
        this.selectedItems = selectedItems;
    }

    @Override
    public boolean useCrop() {
        return useCrop;
    }

    @Override
    public CropFileEngine createEngine() {
        // Consulted only when useCrop is true, and then width and height size the crop.
        return requester.new WideCropEngine(width, height);
    }

    @Override
    public boolean allowMultiple() {
        // BaseRequest.execute uses this value to decide whether the camera tile is shown.
        return allowMultiple;
    }

    @Override
    public int computeMaxCount() {
        // Returned as is, so the caller's value becomes the selection mode directly instead of the
        // base rule mapping maxCount to 2 or 1.
        return selectionLimit;
    }

    @Override
    public List getSelectedItems() {
        return selectedItems;
    }
}
