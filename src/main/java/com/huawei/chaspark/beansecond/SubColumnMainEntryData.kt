/*
 * Reads a category list from whichever of three JSON keys appears. getSubColumnEntryData returns
 * the first entry's ext, or null when the list is null or empty.
 */
package com.huawei.chaspark.beansecond

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SubColumnMainEntryData(
    @SerializedName(value = "hotspots_category", alternate = ["papers_category","conferences_category"])var list:MutableList<SubColumnEntry>?){
    fun getSubColumnEntryData():SubColumnEntryData?{
        if(list?.isEmpty()==false)return list?.get(0)?.ext
        else return null
    }
}
