/*
 * Holds the newest puzzle entries and checks whether another instance lists the same puzzles in
 * the same order.
 */
package com.huawei.chaspark.bean

import com.huawei.chaspark.beansecond.PuzzleItemRemoteData

/**
 * 最新拼惑惑
 */
data class LastPuzzleData(val list: List<PuzzleItemRemoteData>?) {
    /**
     * Compares entries pairwise by index, stopping at the first mismatch.
     */
    fun isSameContent(other: LastPuzzleData): Boolean {
        // A null list on either side returns false, even when both are null.
        if (this.list == null || other.list == null) return false
        if (this.list.size != other.list.size) return false
        if (this.list === other.list) return true
        for (i in this.list.indices) {
            val item = this.list[i]
            val otherItem = other.list[i]
            // Only contentId and title are compared; changes in any other field are ignored.
            if (item.contentId != otherItem.contentId ||
                item.title != otherItem.title) {
                return false
            }
        }
        return true
    }
}
