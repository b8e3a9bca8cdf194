/*
 * Handles "setOnLongClickListener" by toggling long-press handling on the host. The "intercept"
 * flag is inverted, so intercept true disables long clicks and false enables them.
 */
package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.Logger;

/**
 * 长按开关
 */
public class SetOnLongClickListener extends SingleEntryJsFunction {

    /**
     * 构造函数
     *
     * @param host 宿主
     * @param entryName js入口
     */
    public SetOnLongClickListener(ActivityHost host, String entryName) {
        super(host, entryName);
    }

    @Override
    public String getFunctionName() {
        return "setOnLongClickListener";
    }

    @Override
    public void handle(ActivityHost host, JSONObject params, String cswTag) throws JSONException {
        // getBoolean throws JSONException for a missing or non-boolean "intercept", before
        // anything is posted.
        final boolean intercept = params.getBoolean("intercept");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs later on handler's thread, so the log line below is usually written first.
                SetOnLongClickListener.this.host.setLongClickEnabled(!intercept);
            }
        });
        Logger.debug("setOnLongClickListener", params.toString());
    }

}
