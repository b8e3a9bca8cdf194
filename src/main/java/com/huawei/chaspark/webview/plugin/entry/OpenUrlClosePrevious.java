/*
 * Exposes the JS function "openurl_closeprevious", which reuses the inherited URL-opening logic
 * but passes true as the second argument to openUrlInternal.
 */
package com.huawei.chaspark.webview.plugin.entry;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;

/**
 * 打开url关闭之前页面
 */
public class OpenUrlClosePrevious extends OpenUrl {
	/**
	 * 构造函数
	 * 
	 * @param host 宿主
	 * @param entryName js入口
	 */
	public OpenUrlClosePrevious(ActivityHost host, String entryName) {
		super(host, entryName);
	}
	
	@Override
	public String getFunctionName() {
		return "openurl_closeprevious";
	}
	
	@Override
	public void handle(final ActivityHost host, JSONObject params, String cswTag) throws JSONException {
		// The true argument is the only difference from the parent handler; the host argument and
		// cswTag are not used here.
		openUrlInternal(params, true);
	}

}
