/*
 * Handles "questionSparksEdit" by launching SparkShineActivity through the host's "start_sparks"
 * result launcher, so the result comes back to the host. Calls that carry an "isSparksDelete" key
 * are ignored. Users without the "shine"/"add" column permission see a no-permission toast
 * instead.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.R;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.puzzle.SparkShineActivity;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;
import androidx.activity.result.ActivityResultLauncher;

/**
 * Sparks 编辑
 */
public class QuestionSparksEdit extends SingleEntryJsFunction {

	/**
	 * 构造函数
	 * 
	 * @param host 宿主
	 * @param entryName js入口
	 */
	public QuestionSparksEdit(ActivityHost host, String entryName) {
		super(host, entryName);
	}

	@Override
	public String getFunctionName() {
		return "questionSparksEdit";
	}

	@Override
	public void handle(ActivityHost host, JSONObject params, String cswTag) {
		FragmentActivity activity = host.getActivity();
		// Only the presence of the key matters; its value is never read.
		if (params.has("isSparksDelete")) {
			return;
		} else {
			if (LoginManager.getInstance().getColumnPermissions("shine", "add")) {
				// Taken from the host field set in the constructor, not from the host argument.
				ActivityResultLauncher sparks = this.host.getLauncher("start_sparks");
				// optString does not throw when "contentId" is absent, so the editor still opens.
				String sparksContentId = params.optString("contentId");
				Intent intent = new Intent(activity, SparkShineActivity.class);
				intent.putExtra("from_published", true);
				intent.putExtra("sparks_content_id", sparksContentId);
				sparks.launch(intent);
			} else {
				Toast.makeText(activity, R.string.common_no_permission_to_access, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
