/*
 * Serves both "setBarColor" and "resumeBarColor" with the same logic and ignores which name was
 * called. On handler's thread it parses the "color" parameter and applies it to both the title bar
 * and the status bar.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.graphics.Color;

import com.huawei.chaspark.webview.plugin.MultiEntryJsFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.Logger;

/**
 * 设置状态栏
 */
public class SetOrResumeBarColor extends MultiEntryJsFunction {
	public SetOrResumeBarColor(ActivityHost host, String entryName) {
		super(host, entryName);
	}
	
	@Override
	public List<String> getFunctionNames() {
		return Arrays.asList("setBarColor", "resumeBarColor");
	}
	
	@Override
	public void handle(final String functionName, final ActivityHost host, final JSONObject params, final String cswTag) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				String hexString;
				try {
					// A missing color is logged as a warning, and neither bar changes.
					hexString = params.getString("color");
				} catch (JSONException e) {
					Logger.warnFormat("SetOrResumeBarColor", "json: setBarColor %s", e.getMessage());
					return;
				}

				int color;
				try {
					// Upper-cased with Locale.ROOT so the result does not depend on device
					// language; any parsing exception, e.g. for "blue-ish", is logged and leaves
					// both bars unchanged.
					color = Color.parseColor(hexString.toUpperCase(Locale.ROOT));
				} catch (Exception e) {
					Logger.errorThrowable("SetOrResumeBarColor", e);
					return;
				}
				// Both bars get the same color, with the title bar set first.
				host.setTitleBarColor(color);
				host.setStatusBarColor(color);
			}
		});
	}
}
