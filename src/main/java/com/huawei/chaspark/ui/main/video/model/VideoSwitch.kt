/*
 * Describes one video switch entry parsed by Gson; its switch field is read from the JSON key
 * "ext".
 */
package com.huawei.chaspark.ui.main.video.model

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
@Keep
data class VideoSwitch(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("visibleRange")
    var visibleRange: Int,
    @SerializedName("id")
    var id: String?,
    @SerializedName("ext")
    var switch: Switch?
)
