package com.huawei.chaspark.webview.plugin.entry

import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction
import org.json.JSONObject
import unnamed.ActivityHost
import unnamed.jr1
import unnamed.so

class PlayerVisibility(private val container: ActivityHost, private val url: String) :
    SingleEntryJsFunction(container, url) {
    override val functionName = "playerVisibility"

    override fun handle(webViewContainer: ActivityHost?, jsonObject: JSONObject?, callbackId: String?) {
        // A missing JSON object gives 0, which hides the player; only the value 1 shows it.
        val visibility: Int = jsonObject?.getInt("visibility") ?: 0
        // The update runs in the activity's scope, on that scope's dispatcher.
        so.b(jr1.a(container.getActivity())) {
            container.updatePlayerVisibility(visibility == 1)
        }
    }
}
