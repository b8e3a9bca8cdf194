/*
 * Forwards the JS call "refreshFollowStatus" to native code by posting a BusEvent on the default
 * EventBus.
 */
package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONObject;

import unnamed.ActivityHost;
import org.greenrobot.eventbus.EventBus;

/**
 * 刷新关注状态
 */
public class RefreshFollowStatus extends SingleEntryJsFunction {

	/**
	 * 构造函数
	 * 
	 * @param host 宿主
	 * @param entryName js入口
	 */
	public RefreshFollowStatus(ActivityHost host, String entryName) {
		super(host, entryName);
	}

	@Override
	public String getFunctionName() {
		return "refreshFollowStatus";
	}

	@Override
	public void handle(ActivityHost host, JSONObject params, String cswTag) {
		// Sends code 60003 with the whole params object serialized as the payload, so each
		// subscriber parses what it needs.
		EventBus.getDefault().post(new BusEvent(60003, params.toString()));
	}
}
