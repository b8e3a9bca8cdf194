/*
 * Describes one sub-column with Chinese and English titles, an order and a sub-column type, all
 * kept as nullable strings.
 */
package com.huawei.chaspark.beansecond

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SubColumnNew(
    @SerializedName("titleZh")var titleZh:String?,
    @SerializedName("titleEn")var titleEn:String?,
    @SerializedName("order")var order:String?,
    @SerializedName("subColumnType")var subColumnType:String?,
   )
