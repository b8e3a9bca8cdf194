/*
 * Parses the arXiv library visibility setting from JSON, using the same item type as the ACM
 * response.
 */
package com.huawei.chaspark.ui.search.bean

import com.google.gson.annotations.SerializedName

data class ArXivLibraryResponse(
    @SerializedName("arXiv_library_visible_range") val visibleRangeList: List<ArXivLibraryVisibleRangeItem>?,
) {
    /**
     * Only the first list item is read. A null or empty list, a null ext or a null value all yield
     * "w3".
     */
    val arXivVisibleRange: String
        get() = visibleRangeList?.takeIf { it.isNotEmpty() }
            ?.get(0)
            ?.ext
            ?.value ?: "w3"
}
