/*
 * Handles "questionUnveiledEdit" by opening the puzzle editor through the host's "start_puzzle"
 * result launcher, so the host gets the result back. Unlike the questionUnveiled handler, it never
 * throws on bad input: a missing launcher, an empty "id" or a "type" other than 1 or 2 makes it
 * return without doing anything.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.ui.puzzle.PuzzleRecommendActivity;
import com.huawei.chaspark.ui.puzzle.PuzzleUnveiledActivity;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;
import androidx.activity.result.ActivityResultLauncher;

/**
 * Unveiled 编辑
 */
public class QuestionUnveiledEdit extends SingleEntryJsFunction {

	/**
	 * 构造函数
	 * 
	 * @param host 宿主
	 * @param entryName js入口
	 */
	public QuestionUnveiledEdit(ActivityHost host, String entryName) {
		super(host, entryName);
	}

	@Override
	public String getFunctionName() {
		return "questionUnveiledEdit";
	}

	@Override
	public void handle(ActivityHost host, JSONObject params, String cswTag) {
		FragmentActivity activity = host.getActivity();
		// Read from the host field rather than the parameter, and checked before any params are
		// parsed.
		ActivityResultLauncher puzzle = this.host.getLauncher("start_puzzle");
		if (puzzle == null) {
			return;
		}

		String id = params.optString("id");
		if (TextUtils.isEmpty(id)) {
			return;
		}
		
		// optInt gives 0 when "type" is absent, so the code reaches the silent return below.
		int type = params.optInt("type");
		final Intent intent;
		if (type == 1) {
			intent = new Intent(activity, PuzzleUnveiledActivity.class);
		} else if (type == 2) {
			intent = new Intent(activity, PuzzleRecommendActivity.class);
		} else {
			return;
		}
		intent.putExtra("from_published", true);
		// Here the id is sent as "puzzle_content_id" with "from_published" set to true, while the
		// questionUnveiled handler uses "article_content_id".
		intent.putExtra("puzzle_content_id", id);
		String puzzleSubId = params.optString("puzzleSubId");
		if (!TextUtils.isEmpty(puzzleSubId)) {
			intent.putExtra("puzzle_sub_id", puzzleSubId);
		}
		puzzle.launch(intent);
	}
}
