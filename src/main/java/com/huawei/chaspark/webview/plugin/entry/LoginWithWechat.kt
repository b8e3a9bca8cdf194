/*
 * Starts a WeChat login for the page's loginWithWechat call and returns the resulting code by
 * running window.loginWithWechatH5 in the host. onDestroy clears WechatLoginManager's callback
 * only if this instance started a login.
 */
package com.huawei.chaspark.webview.plugin.entry

import com.huawei.chaspark.login.wechat.WechatLoginManager
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction
import org.json.JSONObject
import unnamed.ActivityHost
import androidx.lifecycle.LifecycleOwner

class LoginWithWechat(private val container: ActivityHost, private val url: String) :
    SingleEntryJsFunction(container, url) {
    override fun getFunctionName() = "loginWithWechat"
    /**
     * Becomes true on the first handle call and is never reset.
     */
    private var wechatLoginRequested = false
    override fun handle(webViewContainer: ActivityHost, jsonObject: JSONObject?, callbackId: String?) {
        // 标记已发起微信登录请求
        wechatLoginRequested = true
        // 调用微信登录
        WechatLoginManager.login { code ->
            // 通过 ActivityHost 执行 JavaScript
            container.runScript("javascript:window.loginWithWechatH5('$code')")
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        if (wechatLoginRequested) {
            // 清理微信登录回调
            WechatLoginManager.clearLoginCallback()
        }

    }

}
