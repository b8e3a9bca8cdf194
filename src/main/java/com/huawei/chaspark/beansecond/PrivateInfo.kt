/*
 * Holds the JSON "lang" value and a list of PrivateSignRecord entries, mapped by Gson.
 */
package com.huawei.chaspark.beansecond

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PrivateInfo(
    @SerializedName("lang")
    val lang: String?,
    @SerializedName("list")
    val list: List<PrivateSignRecord>
)
