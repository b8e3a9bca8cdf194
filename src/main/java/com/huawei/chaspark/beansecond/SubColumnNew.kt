package com.huawei.chaspark.beansecond

import unnamed.DataModel
import com.google.gson.annotations.SerializedName

/**
 * Order is kept as a nullable string, so sorting by it compares text, not numbers.
 */
@DataModel
data class SubColumnNew(
    @SerializedName("titleZh")var titleZh:String?,
    @SerializedName("titleEn")var titleEn:String?,
    @SerializedName("order")var order:String?,
    @SerializedName("subColumnType")var subColumnType:String?,
   )
