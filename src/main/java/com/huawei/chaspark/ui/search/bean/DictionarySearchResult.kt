/*
 * Holds one dictionary search hit, with separate default and EN fields for title, introduction and
 * source, and nullable strings throughout.
 */
package com.huawei.chaspark.ui.search.bean

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "cover" fills accountIMG, so anything that builds or reads this JSON must use
 * "cover" rather than the property name.
 */
data class DictionarySearchResult(
    @SerializedName("title") val title: String?,
    @SerializedName("titleEN") val titleEN: String?,
    @SerializedName("introduce") val introduce: String?,
    @SerializedName("introduceEN") val introduceEN: String?,
    @SerializedName("cover") val accountIMG: String?,
    @SerializedName("link") val link: String?, // 也可以为空
    @SerializedName("source") val source: String?,
    @SerializedName("sourceEN") val sourceEN: String?,
    @SerializedName("visibletype") val visibletype: String?,
    @SerializedName("sort") val sort: String?,
)
