package com.huawei.chaspark.ui.main.video.model

import unnamed.ab4
import unnamed.kn1

/**
 * The switch state is read from the "ext" field into switch; type and id may be null.
 */
@kn1
data class VideoSwitch(
    @ab4("type")
    var type: String? = null,
    @ab4("visibleRange")
    var visibleRange: Int,
    @ab4("id")
    var id: String?,
    @ab4("ext")
    var switch: Switch?
)
