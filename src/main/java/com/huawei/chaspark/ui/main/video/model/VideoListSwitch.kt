/*
 * Wraps the video switch list parsed from JSON and tells whether the video list is open.
 */
package com.huawei.chaspark.ui.main.video.model

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
@Keep
data class VideoListSwitch(
    @SerializedName("app_video_list_switch")
    var videoSwitch: List<VideoSwitch>? = null
) {
    fun isVideoListOpen(): Boolean {
        // Only the first entry is checked; a missing list, entry, switch or value gives false.
        val vs = videoSwitch?.firstOrNull()
        return vs?.switch?.value == VIDEO_LIST_SWITCH_OPEN
    }

    companion object {
        const val VIDEO_LIST_SWITCH_OPEN = "open"
    }
}
