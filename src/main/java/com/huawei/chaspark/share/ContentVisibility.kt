package com.huawei.chaspark.share

import com.google.gson.annotations.SerializedName
import unnamed.kn1

/**
 * Both fields are nullable so a response missing either key still maps.
 */
@kn1
data class ContentVisibility(
    @SerializedName("contentId")
    var contentId: Long?,
    @SerializedName("isInternalContent")
    var isInternalContent: Boolean?,
)
