/*
 * Holds the list of suggested experts to follow and checks whether another instance shows the same
 * experts in the same follow state.
 */
package com.huawei.chaspark.bean

/**
 * 你可能关注的专家
 */
data class FollowPeople(
    val list: List<RecommendFollow>
) {
    /**
     * Returns false as soon as sizes differ, before the identity shortcut, then compares entries
     * pairwise by index.
     */
    fun isSameContent(other: FollowPeople): Boolean {
        if (this.list == null || other.list == null) return false
        if (this.list.size != other.list.size) return false
        if (this.list === other.list) return true
        for (i in this.list.indices) {
            val item = this.list[i]
            val otherItem = other.list[i]
            // Only nid, isRead and isFollowed are compared, so a change in read or follow state
            // makes the content differ.
            if (item.nid != otherItem.nid ||
                item.isRead != otherItem.isRead ||
                item.isFollowed != otherItem.isFollowed) {
                return false
            }
        }
        return true
    }
}
