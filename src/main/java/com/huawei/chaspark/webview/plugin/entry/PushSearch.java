/*
 * Handles the JS call "pushSearch" by opening SearchActivity from the host activity, with the
 * "tag" parameter passed on as the "search_tag" extra.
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
 * 唤起搜索
 */
public class PushSearch extends SingleEntryJsFunction {

    /**
     * 构造函数
     *
     * @param host 宿主
     * @param entryName js入口
     */
    public PushSearch(ActivityHost host, String entryName) {
        super(host, entryName);
    }

    @Override
    public String getFunctionName() {
        return "pushSearch";
    }

    @Override
    public void handle(ActivityHost host, JSONObject params, String cswTag) throws JSONException {
        Activity activity = host.getActivity();
        // getString throws JSONException for a missing "tag", so no search screen opens without
        // it.
        String search_tag = params.getString("tag");

        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("search_tag", search_tag);

        // Started straight from the host activity, so the search screen opens on top of the
        // current page.
        activity.startActivity(intent);
    }
}
