/*
 * Wraps the sub-column list that Gson reads from the JSON key value.
 */
package com.huawei.chaspark.beansecond

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SubColumnEntryData( @SerializedName("value")var list: MutableList<SubColumnNew>?,)
