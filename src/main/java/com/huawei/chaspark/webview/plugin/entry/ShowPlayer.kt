/*
 * Reads the page's showPlayer payload and builds a PlayVideoInfo from its inset, size, live flag
 * and url object. It then passes that PlayVideoInfo to the host's playVideo inside the activity's
 * lifecycleScope.
 */
package com.huawei.chaspark.webview.plugin.entry

import com.huawei.chaspark.ui.main.video.model.VideoPlayInfo
import com.huawei.chaspark.webview.plugin.SingleEntryJsFunction
import org.json.JSONObject
import unnamed.ActivityHost
import unnamed.JsonParser
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ShowPlayer(private val container: ActivityHost, private val url: String) :
    SingleEntryJsFunction(container, url) {
    override fun getFunctionName() = "showPlayer"

    override fun handle(webViewContainer: ActivityHost?, jsonObject: JSONObject?, callbackId: String?) {
        // A null payload gives 0, 0, 0 and false. Otherwise every key must be present, because the
        // JSONObject getters throw JSONException when a key is missing.
        val topInset: Int? = jsonObject?.getInt("topInset")
        val width: Int? = jsonObject?.getInt("width")
        val height: Int? = jsonObject?.getInt("height")
        val isLive: Boolean? = jsonObject?.getBoolean("isLive") // 是否是视频直播
        val urlJsonObject: JSONObject? = jsonObject?.getJSONObject("url")
        // The url object is converted back to JSON text and parsed into VideoPlayInfo.
        val vpInfo = JsonParser.fromJson<VideoPlayInfo>(urlJsonObject?.toString(), VideoPlayInfo::class.java)
        container.getActivity().lifecycleScope.launch {
            val playVideoInfo = PlayVideoInfo(
                topInset ?: 0, width ?: 0, height ?: 0, isLive ?: false,
                vpInfo
            )
            container.playVideo(playVideoInfo)
        }
    }
}
