package com.huawei.chaspark.webview.plugin;

import android.app.Activity;

import com.luck.picture.lib.entity.LocalMedia;
import com.huawei.chaspark.util.PermissionRequester;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.JsonMapConverter;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

/**
 * Base class for H5 plugins that let the user pick a local image from the photo selector and
 * upload it.
 */
public abstract class AbstractSelectPictureAndUpload extends SingleEntryJsFunction {

    /**
     * With the defaults (true, 1, 1) the sized picker is used and exactly one image is expected.
     */
    public boolean multiSelect = true;
    public int maxSelectCount = 1;
    public int minSelectCount = 1;
    private final PermissionRequester photoSelector = new PermissionRequester();
    /**
     * Replaced by each handle call; an upload started later uses whatever headers the most recent
     * call supplied.
     */
    private HashMap header = new HashMap();

    public AbstractSelectPictureAndUpload(ActivityHost host, String url) {
        super(host, url);
    }

    @Override
    public void handle(ActivityHost host, JSONObject parameter, String callback) throws JSONException {
        // Request headers used for the upload
        JSONObject headerObj = parameter.optJSONObject("header");
        // Subclasses overriding handle must call super or the upload keeps the previous or empty
        // headers.
        header = JsonMapConverter.toMap(headerObj);
    }

    public void openPicker(Activity activity) {
        if (multiSelect) {
            // The sized picker result is read as the edited path in onResult; the basic one as the
            // picked file's own path.
            photoSelector.startSized(activity, maxSelectCount, minSelectCount, selectCallback);
        } else {
            photoSelector.startBasic(activity, selectCallback);
        }
    }

    private final OnResultCallbackListener selectCallback = new OnResultCallbackListener() {
        @Override
        public void onCancel() {}

        @Override
        public void onResult(ArrayList result) {
            if (result == null || result.isEmpty()) {
                return;
            }
            // Only the first selection is uploaded, even when more were allowed.
            LocalMedia first = (LocalMedia) result.get(0);
            File file = new File(multiSelect ? first.getCutPath() : first.getRealPath());
            host.uploadAvatar(file, header);
        }
    };
}
