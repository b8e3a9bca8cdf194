/*
 * Holds the single string value of a switch, read by Gson from JSON.
 */
package com.huawei.chaspark.ui.main.video.model

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
@Keep
data class Switch(
    @SerializedName("value")
    var value: String?
)
