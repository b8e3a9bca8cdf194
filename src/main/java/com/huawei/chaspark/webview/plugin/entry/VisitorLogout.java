/*
 * Handles the H5 visitor_logout call by clearing the web cache for the host activity and then
 * calling SharedPreferencesUtils.clear.
 */
package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.WebCacheCleaner;

public class VisitorLogout extends SingleEntryJsFunction
{
    public VisitorLogout(final ActivityHost activityHost, final String url) {
        super(activityHost, url);
    }
    
    @Override
    public String getFunctionName() {
        return "visitor_logout";
    }
    
    @Override
    public void handle(final ActivityHost activityHost, final JSONObject jsonObject, final String callback) {
        WebCacheCleaner.clearCache(activityHost.getActivity());
        // Runs after the cache clear; nothing is sent back to the page.
        SharedPreferencesUtils.clear();
    }
}
