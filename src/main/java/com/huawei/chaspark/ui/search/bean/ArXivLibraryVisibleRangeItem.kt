/*
 * Describes one visibility-range entry. It has no @SerializedName, so JSON keys must match these
 * property names.
 */
package com.huawei.chaspark.ui.search.bean

data class ArXivLibraryVisibleRangeItem(
    val type: String?,
    val visibleRange: Int,
    val users: List<Any>,
    val id: String?,
    val ext: Ext?,
) {
    /**
     * When this value is null, both library responses fall back to "w3".
     */
    data class Ext(
        val value: String?
    )
}
