package com.huawei.chaspark.bean

/**
 * @Description Banner数据
 */
data class BannerData(val list: List<RecommendActivityList>?) {
    /**
     * Two null lists never count as equal, so a refresh with no banners is always treated as
     * changed. Order matters: only contentId and cover are compared, position by position.
     */
    fun isSameContent(other: List<RecommendActivityList>?): Boolean {
        if (list == null || other == null) return false
        if (list === other) return true
        if (list.size != other.size) return false
        for (i in list.indices) {
            val it1 = list[i]
            val it2 = other[i]
            if (it1.contentId != it2.contentId || it1.cover != it2.cover) {
                return false
            }
        }
        return true
    }
}
