/*
 * Gson-serialised pair of a content id and an internal-content flag, both nullable.
 */
package com.huawei.chaspark.share

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class ContentVisibility(
    @SerializedName("contentId")
    var contentId: Long?,
    @SerializedName("isInternalContent")
    var isInternalContent: Boolean?,
)
