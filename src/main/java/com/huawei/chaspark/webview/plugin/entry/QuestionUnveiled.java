/*
 * Handles "questionUnveiled" by choosing a puzzle screen from the numeric "type": 1 opens
 * PuzzleUnveiledActivity, 2 opens PuzzleRecommendActivity, and any other value does nothing. The
 * puzzle id goes into "article_content_id", and an optional sub id goes into "puzzle_sub_id".
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.chaspark.ui.puzzle.PuzzleRecommendActivity;
import com.huawei.chaspark.ui.puzzle.PuzzleUnveiledActivity;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;

/**
 * 问题详情
 */
public class QuestionUnveiled extends SingleEntryJsFunction {

	/**
	 * 构造函数
	 * 
	 * @param host 宿主
	 * @param entryName js入口
	 */
	public QuestionUnveiled(ActivityHost host, String entryName) {
		super(host, entryName);
	}

	@Override
	public String getFunctionName() {
		return "questionUnveiled";
	}

	@Override
	public void handle(ActivityHost host, JSONObject params, String cswTag) throws JSONException {
		Activity activity = host.getActivity();
		// Both "type" and "puzzleId" are required; getInt and getString throw JSONException when
		// either is missing, before any intent is built.
		int type = params.getInt("type");
		String puzzleId = params.getString("puzzleId");

		final Intent intent;
		if (type == 1) {
			intent = new Intent(activity, PuzzleUnveiledActivity.class);
		} else if (type == 2) {
			intent = new Intent(activity, PuzzleRecommendActivity.class);
		} else {
			return;
		}

		intent.putExtra("article_content_id", puzzleId);
		String puzzleSubId = params.optString("puzzleSubId");
		// The sub id extra is added only when the value is non-empty, so a missing "puzzleSubId"
		// leaves that key off the intent.
		if (!TextUtils.isEmpty(puzzleSubId)) {
			intent.putExtra("puzzle_sub_id", puzzleSubId);
		}
		activity.startActivity(intent);
	}
}
