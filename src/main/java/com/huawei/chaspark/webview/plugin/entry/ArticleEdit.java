/*
 * Opens the article editor for an already published article, passing the column type, content id,
 * owner type and originality flag sent by the page.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.app.Activity;
import android.content.Intent;

import com.huawei.chaspark.ui.post.PostArticleActivity;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;

/**
 * 二级H5-编辑已发布文章
 */
public class ArticleEdit extends SingleEntryJsFunction {
    public ArticleEdit(ActivityHost host, String url) {
        super(host, url);
    }

    @Override
    public void handle(ActivityHost host, JSONObject parameter, String callback) throws JSONException {
        Activity activity = host.getActivity();

        // A missing columnType or contentId makes getString throw JSONException before any screen
        // opens.
        String columnType = parameter.getString("columnType");
        String contentId = parameter.getString("contentId");
        // ownerType and isOriginal default to 0 when they are absent or not numeric.
        int ownerType = parameter.optInt("ownerType", 0);
        int isOriginal = parameter.optInt("isOriginal", 0);
        final Intent intent = new Intent(activity, PostArticleActivity.class);
        boolean fromPosted = true;
        intent.putExtra("column_type", columnType);
        intent.putExtra("content_id", contentId);
        intent.putExtra("owner_type", ownerType);
        intent.putExtra("is_original", isOriginal);
        // Always true here, so the editor is told it was opened for a posted article; the editor
        // is started directly rather than through a result launcher.
        intent.putExtra("from_posted", fromPosted);
        activity.startActivity(intent);
    }

    @Override
    public String getFunctionName() {
        return "articleEdit";
    }
}
