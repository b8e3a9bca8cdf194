/*
 * Follows the same flow as the pushSearch handler but for "pushSearchDomain". It opens
 * SearchActivity with both the "tag" and "domain" parameters, under the extras "search_tag" and
 * "search_domain".
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.app.Activity;
import android.content.Intent;

import com.huawei.chaspark.ui.search.SearchActivity;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;

/**
 * 唤起搜索 - 包含 search_domain
 */
public class PushSearchDomain extends SingleEntryJsFunction {

    /**
     * 构造函数
     *
     * @param host 宿主
     * @param entryName js入口
     */
    public PushSearchDomain(ActivityHost host, String entryName) {
        super(host, entryName);
    }

    @Override
    public String getFunctionName() {
        return "pushSearchDomain";
    }

    @Override
    public void handle(ActivityHost host, JSONObject params, String cswTag) throws JSONException {
        Activity activity = host.getActivity();
        // Both keys are required: getString throws JSONException if either is missing, and then
        // the activity is never started.
        String search_tag = params.getString("tag");
        String search_domain = params.getString("domain");

        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("search_tag", search_tag);
        intent.putExtra("search_domain", search_domain);

        activity.startActivity(intent);
    }
}
