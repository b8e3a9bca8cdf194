/*
 * Reads a PaperSearchResult back from a Parcel in the order PaperSearchResult.writeToParcel wrote
 * it.
 */
package com.huawei.chaspark.ui.search.bean

import android.os.Parcel
import android.os.Parcelable

class PaperSearchResultCreator : Parcelable.Creator<PaperSearchResult> {
    override fun createFromParcel(`in`: Parcel): PaperSearchResult {
        val total: String? = `in`.readString()
        val pages: String? = `in`.readString()
        val current: String? = `in`.readString()
        val records: List<PaperInfo>? = if (`in`.readInt() == 0) { // 外层列表为 null
            null
        } else {
            val outerSize = `in`.readInt() // 读取外层列表大小
            ArrayList<PaperInfo>(outerSize).apply {
                for (i in 0 until outerSize) {
                    // Records carry no per-item marker, so each is read straight through
                    // PaperInfo.CREATOR; a size of 3 means exactly three PaperInfo layouts follow
                    // back to back.
                    add(PaperInfo.CREATOR.createFromParcel(`in`))
                }
            }
        }
        return PaperSearchResult(total, pages, current, records)
    }

    override fun newArray(size: Int): Array<PaperSearchResult?> {
        return arrayOfNulls(size)
    }
}
