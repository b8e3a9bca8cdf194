/*
 * Parses the ACM library visibility setting from JSON and reduces it to one string.
 */
package com.huawei.chaspark.ui.search.bean

import com.google.gson.annotations.SerializedName

data class AcmLibraryResponse(
    @SerializedName("acm_library_visible_range") val visibleRangeList: List<ArXivLibraryVisibleRangeItem>?,
) {
    /**
     * Only the first list item is read. A null or empty list, a null ext or a null value all yield
     * "w3".
     */
    val acmVisibleRange: String
        get() = visibleRangeList?.takeIf { it.isNotEmpty() }
            ?.get(0)
            ?.ext
            ?.value ?: "w3"
}
