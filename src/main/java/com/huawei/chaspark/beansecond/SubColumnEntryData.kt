package com.huawei.chaspark.beansecond

import unnamed.DataModel
import unnamed.JsonKey

@DataModel
data class SubColumnEntryData( @JsonKey("value")var list: MutableList<SubColumnNew>?,)
