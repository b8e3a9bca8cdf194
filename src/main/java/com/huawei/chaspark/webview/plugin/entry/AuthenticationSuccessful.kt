/*
 * Handles the page's verifySuccess call. It reads the stored csrf_cookie and X-Authorization
 * values and asks LoginManager for the user's permissions with them. On success it reloads the
 * host page and posts three BusEvent codes on the default EventBus. On failure it only logs an
 * error, so the page is not reloaded and no event is posted.
 */
package com.huawei.chaspark.webview.plugin.entry

import com.huawei.chaspark.bean.UserInfo
import com.huawei.chaspark.beansecond.BusEvent
import com.huawei.chaspark.login.LoginManager
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction
import org.json.JSONObject
import unnamed.ActivityHost
import unnamed.Logger
import org.greenrobot.eventbus.EventBus

class AuthenticationSuccessful(private val container: ActivityHost, private val url: String) :
    SingleEntryJsFunction(container, url) {
    override fun getFunctionName() = "verifySuccess"

    override fun handle(webViewContainer: ActivityHost?, jsonObject: JSONObject?, callbackId: String?) {
        // The empty strings are passed to getParam as defaults, and the as String casts require
        // whatever getParam returns to be a String.
        val csrfToken = SharedPreferencesUtils.getParam("csrf_cookie", "") as String
        val xAuthorization = SharedPreferencesUtils.getParam(
            "X-Authorization",
            ""
        ) as String
        LoginManager.getInstance().getUserPermissions(xAuthorization, csrfToken, object : LoginManager.UserInfoCallback {
            override fun onUserInfo(byUserInfo: UserInfo) {
                container.reload()
                // Broadcast the follow-up events after a successful verification
                EventBus.getDefault().post(BusEvent(10002, ""))
                EventBus.getDefault().post(BusEvent(10011, ""))
                EventBus.getDefault().post(BusEvent(50001, ""))
            }

            override fun onError(throwable: Throwable?) {
                Logger.error("verifySuccess", "认证成功后获取current接口失败")
            }
        })
    }
}
