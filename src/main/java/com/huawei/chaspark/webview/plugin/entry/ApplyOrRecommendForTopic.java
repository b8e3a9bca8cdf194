/*
 * Opens either a topic cooperation screen or an application suggestion screen for an H5 request,
 * through the host's start_topics launcher. The type parameter picks the screen, and the title,
 * topic id and content id are passed on as extras.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.ui.topics.TopicsCooperationActivity;
import com.huawei.chaspark.ui.topics.TopicsRecommendActivity;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;
import androidx.activity.result.ActivityResultLauncher;

/**
 * 主题合作/应用建议
 */
public class ApplyOrRecommendForTopic extends SingleEntryJsFunction {
    public ApplyOrRecommendForTopic(ActivityHost host, String url) {
        super(host, url);
    }

    @Override
    public void handle(ActivityHost host, JSONObject parameter, String callback) throws JSONException {
        Activity activity = host.getActivity();
        // Throws ClassCastException if the host activity is not a FragmentActivity.
        FragmentActivity fragmentActivity = ((FragmentActivity) (activity));
        ActivityResultLauncher launcher = this.host.getLauncher("start_topics");

        // If no launcher is registered, nothing is opened and no parameters are read.
        if (null == launcher) {
            return;
        }
        // getString throws JSONException when type or topicsId is missing, which ends the call;
        // title and contentId fall back to empty strings.
        String type = parameter.getString("type");
        String title = parameter.optString("title");
        String topicsId = parameter.getString("topicsId");
        String contentId = parameter.optString("contentId");

        final Intent intent;
        if ("1".equals(type)) {
            // 1:主题合作
            intent = new Intent(fragmentActivity, TopicsCooperationActivity.class);
        } else if ("2".equals(type)) {
            // 2:应用建议
            intent = new Intent(fragmentActivity, TopicsRecommendActivity.class);
        } else {
            // Any type other than "1" or "2" ends the call without opening a screen.
            return;
        }

        // Example: {"type":"2","topicsId":"t1","contentId":"c9"} opens TopicsRecommendActivity
        // with from_published true; without contentId the flag is false.
        boolean fromPublished = !TextUtils.isEmpty(contentId);
        intent.putExtra("title", title);
        intent.putExtra("topics_id", topicsId);
        intent.putExtra("content_id", contentId);
        intent.putExtra("from_published", fromPublished);
        launcher.launch(intent);
    }

    @Override
    public String getFunctionName() {
        return "applyOrRecommendForTopic";
    }
}
