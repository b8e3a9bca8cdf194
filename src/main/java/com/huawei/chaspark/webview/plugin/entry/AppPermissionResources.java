/*
 * Replies to appPermissionResources by building a JSON array of single-key feature flags and
 * calling window.appPermissionResources with it on the page. The handler posts the work to the
 * main looper. Four flag objects are always sent, and the Huawei login, WeChat login and W3 login
 * flags are added only when their checks pass.
 */
package com.huawei.chaspark.webview.plugin.entry;

import com.huawei.chaspark.environment.Environment;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.wechat.WechatLoginManager;
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.HwLoginHelper;
import unnamed.Logger;

/**
 * js function : appPermissionResources
 * 调用此方法查询app功能权限
 */
public class AppPermissionResources extends SingleEntryJsFunction {
    public AppPermissionResources(ActivityHost host, String url) {
        super(host, url);
    }

    @Override
    public void handle(ActivityHost host, JSONObject parameter, String callback) {
        // Posted rather than run inline so that the device checks and runScript happen on the main
        // thread; the parameters and callback are ignored.
        handler.post(() -> sendPermissionResources(host, "appPermissionResources"));
    }

    // java -> js :window.{functionName}({json})
    private void sendPermissionResources(ActivityHost host,String functionName) {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject json0 = new JSONObject();
            json0.put("difficulty_revealed", "display");
            json0.put("h5LoginApp", "has");
            jsonArray.put(json0);

            JSONObject json1 = new JSONObject();
            json1.put("download", "true");
            jsonArray.put(json1);

            JSONObject json2 = new JSONObject();
            json2.put("edit_revealed", "display");
            jsonArray.put(json2);

            JSONObject jsonObject3 = new JSONObject();
            jsonObject3.put("live_comment", "true");
            jsonArray.put(jsonObject3);

            // 鸿蒙免登权限
            if (HwLoginHelper.isSupported()) {
                JSONObject jsonObject4 = new JSONObject();
                jsonObject4.put("hw_login", "true");
                jsonArray.put(jsonObject4);
            }
            // 微信扫码权限
            if (WechatLoginManager.isWechatInstalled(host.getActivity())) {
                JSONObject jsonObject5 = new JSONObject();
                jsonObject5.put("wechat_login", "true");
                jsonArray.put(jsonObject5);
            }
            // W3 登录权限
            if (EnvManager.currentEnvironment() == Environment.ICSL || EnvManager.currentEnvironment() == Environment.UAT) {
                // The W3 login flag is sent only when the current environment is ICSL or UAT.
                JSONObject jsonObject6 = new JSONObject();
                jsonObject6.put("w3_login", "true");
                jsonArray.put(jsonObject6);
            }
            // With every optional check passing the array holds seven objects, for example
            // [{"difficulty_revealed":"display","h5LoginApp":"has"},{"download":"true"},...,{"w3_login":"true"}];
            // with none passing it holds four.
            String json = jsonArray.toString();
            // The array is passed as a single-quoted string argument, so the page receives JSON
            // text to parse rather than an object.
            this.host.runScript("javascript:window."+functionName+"('" + json + "')");
        } catch (Exception e) {
            // Any exception is logged and nothing is sent, so the page gets no reply.
            Logger.errorThrowable("AppPermissionResources", e);
        }
    }

    @Override
    public String getFunctionName() {
        return "appPermissionResources";
    }
}
