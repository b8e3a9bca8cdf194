package com.huawei.chaspark.webview.plugin.entry;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.Logger;

public final class OpenMeeting extends SingleEntryJsFunction {
    public final ActivityHost container;

    public final String url;


    public OpenMeeting(ActivityHost container, String url)  {
        super(container, url);
        this.container = container;
        this.url = url;
    }

    @Override
    public String getFunctionName() {
        return "openMeeting";
    }

    @Override
    public void handle(ActivityHost webViewContainer, JSONObject jsonObject, String callbackName)
            throws JSONException {
        // appendQueryParameter percent-encodes each value, so a space or ampersand in a field such
        // as "name" does not split the link.
        Uri.Builder builder = (new Uri.Builder().scheme("cloudlink")
                .authority("welinksoftclient")
                .path("h5page")
                .appendQueryParameter("page", "LoginAndJoinConf")
                .appendQueryParameter("server_url", jsonObject.getString("server_url"))
                .appendQueryParameter("port", jsonObject.getString("port"))
                .appendQueryParameter("conf_id", jsonObject.getString("conf_id"))
                .appendQueryParameter("enter_code", jsonObject.getString("enter_code"))
                .appendQueryParameter("name", jsonObject.getString("name"))
                .appendQueryParameter("open_mic", jsonObject.getString("open_mic"))
                .appendQueryParameter("open_camera", jsonObject.getString("open_camera"))
                .appendQueryParameter("nonce", jsonObject.getString("nonce")));
        // The Intent carries only the URI, with no action or explicit component; when no activity
        // matches it, the exception is logged and the page gets no reply.
        Intent intent = new Intent();
        intent.setData(builder.build());
        try {
            this.container.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No application on this device can open the meeting link.
            Logger.error("OpenMeeting", "no app can open the meeting link");
        }
    }

}
