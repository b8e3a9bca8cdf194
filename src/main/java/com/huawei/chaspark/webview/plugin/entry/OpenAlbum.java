/*
 * Lets AbstractSelectPictureAndUpload process the arguments, then opens its picker with whatever
 * selection settings that leaves; unlike OnUploadLocalImage, no selection fields are overridden.
 * The registered name starts with a capital O.
 */
package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.webview.plugin.AbstractSelectPictureAndUpload;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;

public class OpenAlbum extends AbstractSelectPictureAndUpload {
    public OpenAlbum(ActivityHost host, String url) {
        super(host, url);
    }

    @Override
    public String getFunctionName() {
        return "OpenAlbum";
    }

    @Override
    public void handle(ActivityHost activity, JSONObject jsonObject, String callbackName)
            throws JSONException {
        super.handle(activity,jsonObject,callbackName);
        openPicker(activity.getActivity());
    }
}
