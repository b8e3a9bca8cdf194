package com.huawei.chaspark.beansecond

import unnamed.DataModel
import com.google.gson.annotations.SerializedName

@DataModel
data class SubColumnEntryData( @SerializedName("value")var list: MutableList<SubColumnNew>?,)
