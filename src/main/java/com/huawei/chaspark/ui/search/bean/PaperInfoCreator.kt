/*
 * Rebuilds a PaperInfo from a Parcel by reading values in the exact order PaperInfo.writeToParcel
 * wrote them, and serves as PaperInfo.CREATOR.
 */
package com.huawei.chaspark.ui.search.bean

import android.os.Parcel
import android.os.Parcelable

class PaperInfoCreator: Parcelable.Creator<PaperInfo> {
    override fun createFromParcel(`in`: Parcel): PaperInfo {
        val title: String? = `in`.readString()
        val authorName: String? = `in`.readString()
        val authorOrganize: String? = `in`.readString()
        // 安全读取嵌套列表
        val company = if (`in`.readInt() == 0) { // 外层列表为 null
            null
        } else {
            val outerSize = `in`.readInt() // 读取外层列表大小
            ArrayList<List<String?>?>(outerSize).apply {
                for (i in 0 until outerSize) {
                    // createStringArrayList returns null for a list that was written as null, so
                    // null inner entries survive the round trip.
                    val innerList = `in`.createStringArrayList() // 直接读取字符串列表
                    add(innerList)
                }
            }
        }
        val summary: String? = `in`.readString()
        val abstract: String? = `in`.readString()
        val classification: String? = `in`.readString()
        val source: String? = `in`.readString()
        val contentId: String? = `in`.readString()
        val innovations: String? = `in`.readString()
        val review: String? = `in`.readString()
        return PaperInfo(title, authorName, authorOrganize, company, summary,
            abstract, classification, source, contentId, innovations, review)
    }

    override fun newArray(size: Int): Array<PaperInfo?> {
        return arrayOfNulls(size)
    }
}
