/*
 * Relays audio commands from the web page to native playback and reports playback state back
 * through a JavaScript callback. handle only checks that a command is present, then posts it to
 * handler, where runCommandSafely calls executeCommand and turns JSON errors into log entries. A
 * "query" command registers onAudioStateChanged as the host's play-state listener. Each later
 * state change is turned into JSON, escaped and run as window.cswAppCallbackAudioStatus through
 * handler.
 */
package com.huawei.chaspark.webview.plugin.entry;

import android.text.TextUtils;

import com.huawei.chaspark.manager.AudioManager;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.Logger;

/**
 * 向Native发送音频命令
 */
public class SendAudioCommand extends SingleEntryJsFunction {

	/**
	 * 构造函数
	 * 
	 * @param host 宿主
	 * @param entryName js入口
	 */
	public SendAudioCommand(ActivityHost host, String entryName) {
		super(host, entryName);
	}

	@Override
	public String getFunctionName() {
		return "sendAudioCommand";
	}

	@Override
	public void handle(ActivityHost host, JSONObject params, String cswTag) {
		final String command = params.optString("command");
		final JSONObject param = params.optJSONObject("param");
		if (!TextUtils.isEmpty(command)) {
			// Dispatch happens later on handler's thread; an empty or absent command is dropped
			// without being posted.
			handler.post(() -> runCommandSafely(command, param));
		}
	}

	/**
	 * 执行命令
	 * @param command 命令
	 * @param param 参数json
	 */
	public final void executeCommand(String command, JSONObject param) throws JSONException {
		AudioManager audioManager = AudioManager.getInstance();
		// "play" needs a param object with "id" and "columnType", while title and author fall back
		// to built-in defaults; play goes through host, pause and stop go straight to the
		// AudioManager singleton, and unrecognised commands do nothing.
		if (command.equals("play") && param != null) {
			String contentId = param.getString("id");
			String title = param.optString("title", "虚假的标题");
			String columnType = param.getString("columnType");
			String author = param.optString("author", "示例作者");
			host.play(contentId, title, columnType, author);
		} else if (command.equals("pause")) {
			audioManager.pause();
		} else if (command.equals("stop")) {
			audioManager.stop();
		} else if (command.equals("query")) {
			// Answers by registering a listener rather than reporting the current state, so
			// updates arrive later through onAudioStateChanged.
			host.setPlayStateListener(this::onAudioStateChanged);
		}
	}

	public final void runScript(String script) {
		host.runScript(script);
	}

	public final void onAudioStateChanged(AudioManager.State state) {
		try {
			JSONObject jsonObject = new JSONObject();
			// States other than PLAYED, PAUSED and STOPPED produce an empty object, which is still
			// sent to the page.
			if (state == AudioManager.State.PLAYED) {
				jsonObject.put("state", "playing");
				jsonObject.put("contentId", state.getContentId());
			} else if (state == AudioManager.State.PAUSED) {
				jsonObject.put("state", "paused");
			} else if (state == AudioManager.State.STOPPED) {
				jsonObject.put("state", "stopped");
			}

			// escape for the single-quoted JS string literal
			String escapedJson = jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'");
			// The %s sits inside single quotes, e.g. {"state":"paused"} becomes
			// javascript:window.cswAppCallbackAudioStatus('{"state":"paused"}').
			String script = String.format("javascript:window.cswAppCallbackAudioStatus('%s')", escapedJson);
			Logger.debug("SendAudioCommand", "audio callback script:" + script);
			// Posted to handler so the script runs on that thread, whichever thread reported the
			// state.
			handler.post(() -> runScript(script));
		} catch (JSONException e) {
			Logger.errorThrowable("SendAudioCommand", e);
		}
	}
	
	public final void runCommandSafely(String command, JSONObject param) {
		try {
			executeCommand(command, param);
		} catch (JSONException e) {
			// JSON errors are logged, so a bad "play" payload is dropped on the handler thread.
			Logger.errorThrowable("SendAudioCommand", e);
		}
	}
}
