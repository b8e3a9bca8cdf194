/*
 * Gallery request without cropping or camera tile that preselects the given items; its selection
 * mode still follows the base rule, so it is 2 when maxCount exceeds 1 and 1 otherwise.
 */
package com.huawei.chaspark.util;

import android.app.Activity;

import java.util.List;

import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public class ListPermissionRequest extends PermissionRequester.BaseRequest {
    public final List selectedItems;

    public ListPermissionRequest(PermissionRequester requester, Activity activity, int maxCount,
                                 OnResultCallbackListener callback, List selectedItems) {
        requester.super(activity, maxCount, callback);
        this.selectedItems = selectedItems;
    }

    @Override
    public boolean useCrop() {
        return false;
    }

    @Override
    public boolean allowMultiple() {
        return false;
    }

    @Override
    public List getSelectedItems() {
        return selectedItems;
    }
}
