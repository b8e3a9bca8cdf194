/*
 * Bridges the page's loginWithNative call to NativeLoginHelper. handle shows the host's loading
 * indicator, starts the native login, and returns the resulting code by calling
 * window.loginWithNativeH5 in the page. Each instance creates its own helper, binds it only when
 * the host is a MyH5WebViewActivity, and releases it when the lifecycle owner is destroyed.
 */
package com.huawei.chaspark.webview.plugin.entry

import com.huawei.chaspark.MainActivity
import com.huawei.chaspark.base.BaseActivity
import com.huawei.chaspark.webview.MyH5WebViewActivity
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction
import org.json.JSONObject
import unnamed.ActivityHost
import unnamed.NativeLoginHelper
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class LoginWithNative(private val container: ActivityHost, private val url: String) :
    SingleEntryJsFunction(container, url) {
    private val loginHelper: NativeLoginHelper
    override fun getFunctionName() = "loginWithNative"

    init {
        loginHelper = NativeLoginHelper()
        if (container.getActivity() is MyH5WebViewActivity) {
            loginHelper.bind(container.getActivity())
        }
    }

    override fun handle(webViewContainer: ActivityHost, jsonObject: JSONObject, callbackId: String?) {
        val base = container.getActivity() as? BaseActivity<*>
        base?.showLoading()
        // The callback hides the loading indicator and uses MainScope to run the script on the
        // main dispatcher, whichever thread invokes it. When the host is MainActivity, its
        // homeHelper receives the same callback.
        val callback: (code: String) -> Unit = { code ->
            base?.hideLoading()
            MainScope().launch {
                container.runScript("javascript:window.loginWithNativeH5('$code')")
            }
        }
        if (container.getActivity() is MainActivity) {
            (container.getActivity() as MainActivity).homeHelper.setLoginCallback(callback)
        }
        loginHelper.login(container.getActivity(), callback)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        loginHelper.release()
    }
}
