/*
 * Configures the inherited picker from the page's arguments and opens it. super.handle runs first,
 * then "needCrop", "ratioW" and "ratioH" are copied into multiSelect, maxSelectCount and
 * minSelectCount before openPicker reads them. An absent "needCrop" throws JSONException out of
 * handle before the picker opens; absent ratios become 0.
 */
package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.webview.plugin.AbstractSelectPictureAndUpload;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;

public class OnUploadLocalImage extends AbstractSelectPictureAndUpload {
    public OnUploadLocalImage(ActivityHost host, String url) {
        super(host, url);
    }

    @Override
    public String getFunctionName() {
        return "onUploadLocalImage";
    }

    @Override
    public void handle(ActivityHost activity, JSONObject jsonObject, String callbackName)
            throws JSONException {
        super.handle(activity,jsonObject,callbackName);
        this.multiSelect = jsonObject.getBoolean("needCrop");
        this.maxSelectCount = jsonObject.optInt("ratioW");
        this.minSelectCount = jsonObject.optInt("ratioH");
        openPicker(activity.getActivity());
    }
}
