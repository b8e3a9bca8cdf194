package com.huawei.chaspark.share

import unnamed.ab4
import unnamed.kn1

/**
 * Both fields are nullable so a response missing either key still maps.
 */
@kn1
data class ContentVisibility(
    @ab4("contentId")
    var contentId: Long?,
    @ab4("isInternalContent")
    var isInternalContent: Boolean?,
)
