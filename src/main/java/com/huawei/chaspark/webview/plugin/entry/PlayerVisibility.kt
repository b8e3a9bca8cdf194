/*
 * Maps the page's playerVisibility call onto the host. A visibility of 1 makes the video active,
 * while any other value, or a null payload, makes it inactive. The change runs in the activity's
 * lifecycleScope.
 */
package com.huawei.chaspark.webview.plugin.entry

import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction
import org.json.JSONObject
import unnamed.ActivityHost
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class PlayerVisibility(private val container: ActivityHost, private val url: String) :
    SingleEntryJsFunction(container, url) {
    override fun getFunctionName() = "playerVisibility"

    override fun handle(webViewContainer: ActivityHost?, jsonObject: JSONObject?, callbackId: String?) {
        val visibility: Int = jsonObject?.getInt("visibility") ?: 0
        container.getActivity().lifecycleScope.launch {
            container.setVideoActive(visibility == 1)
        }
    }
}
