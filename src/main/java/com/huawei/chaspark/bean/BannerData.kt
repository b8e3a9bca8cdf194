/*
 * Banner data: holds a nullable list of banner entries and checks whether another list shows the
 * same banners.
 */
package com.huawei.chaspark.bean

/**
 * @Description Banner数据
 */
data class BannerData(val list: List<RecommendActivityList>?) {
    /**
     * Compares entries by index using only contentId and cover, so entries that differ only in
     * other fields count as the same content.
     */
    fun isSameContent(other: List<RecommendActivityList>?): Boolean {
        // If either list is null the result is false, even when both are null.
        if (list == null || other == null) return false
        if (list === other) return true
        if (list.size != other.size) return false
        for (i in list.indices) {
            val item = list[i]
            val otherItem = other[i]
            if (item.contentId != otherItem.contentId || item.cover != otherItem.cover) {
                return false
            }
        }
        return true
    }
}
