/*
 * Pairs a type string with an ext payload of sub-columns, both filled by Gson from JSON.
 */
package com.huawei.chaspark.beansecond

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SubColumnEntry(
    @SerializedName("type")var type:String?,
    @SerializedName("ext")var ext: SubColumnEntryData?)
