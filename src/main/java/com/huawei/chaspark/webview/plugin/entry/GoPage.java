/*
 * Opens an in-app page through Router and reports its result back to the web page. goToPage reads
 * "uri" and "param" (empty strings when absent) and passes the host's launcher registered under
 * "page_result_register" with onPageResult as the callback. onPageResult wraps the code and
 * message in JSON, escapes it for a single-quoted JavaScript string and posts the call to
 * window.cswAppCallbackPageResult onto the handler.
 */
package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.webview.Router;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.Logger;

public class GoPage extends SingleEntryJsFunction {

    public Router router;

    public GoPage(ActivityHost activity, String path, Router router) {
        super(activity, path);
        this.router = router;
    }

    @Override
    public String getFunctionName() {
        return "goPage";
    }

    @Override
    public void handle(ActivityHost activity, JSONObject jsonObject, String callbackName) {
        goToPage(jsonObject);
    }

    public final void goToPage(JSONObject arg) {
        String uri = arg.optString("uri");
        String param = arg.optString("param");
        router.open(uri, param, host.getLauncher("page_result_register"), this::onPageResult);
    }

    public final void evaluateScript(String script) {
        host.runScript(script);
    }

    public final void onPageResult(int resultCode, String param) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", resultCode);
            json.put("message", param);
            // The order matters: backslashes are doubled first, then quotes escaped, so "it's"
            // becomes it\'s; reversed, the added backslash would be doubled into it\\'s and end
            // the string early.
            String jsonText = json.toString().replace("\\", "\\\\").replace("'", "\\'");
            String script = String.format("javascript:window.cswAppCallbackPageResult('%s')", jsonText);
            Logger.debug("JsFunction", "goPage callback script:" + script);
            handler.post(() -> evaluateScript(script));
        } catch (JSONException e) {
            Logger.errorFormat("JsFunction", "goPage success parameter error, ", e.toString());
        }
    }
}
