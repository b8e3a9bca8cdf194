package com.huawei.chaspark.beansecond

import unnamed.DataModel
import unnamed.JsonKey

/**
 * Both fields are nullable, so a missing type or ext gives null.
 */
@DataModel
data class SubColumnEntry(
    @JsonKey("type")var type:String?,
    @JsonKey("ext")var ext: SubColumnEntryData?)
