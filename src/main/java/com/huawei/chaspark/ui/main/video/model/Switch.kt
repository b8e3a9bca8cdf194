package com.huawei.chaspark.ui.main.video.model

import unnamed.ab4
import unnamed.kn1

/**
 * Holds the raw switch value; a null value never counts as open.
 */
@kn1
data class Switch(
    @ab4("value")
    var value: String?
)
