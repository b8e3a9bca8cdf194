/*
 * Holds one page of paper search results, with its paging values kept as strings. It parcels the
 * page with each PaperInfo written inline, for PaperSearchResultCreator to read back in the same
 * order.
 */
package com.huawei.chaspark.ui.search.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
@Keep
data class PaperSearchResult(
    @SerializedName("total") var total: String?,
    @SerializedName("pages") var pages: String?,
    @SerializedName("current") var current: String?,
    @SerializedName("records") var records: List<PaperInfo>?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaperSearchResult> = PaperSearchResultCreator()
    }

    /**
     * Never null, so callers can iterate without checking records.
     */
    val dataList: List<PaperInfo>
        get() = records ?: emptyList()

    override fun describeContents() = 0

    /**
     * Only the first page counts as empty: current "1" with no records gives true, while page "2"
     * with no records gives false.
     */
    fun isEmpty(): Boolean {
        return current == "1" && (records == null || records.isNullOrEmpty())
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(total)
        dest.writeString(pages)
        dest.writeString(current)
        if (records == null) {
            dest.writeInt(0) // 表示外层列表为 null
        } else {
            dest.writeInt(1) // 表示外层列表非 null
            dest.writeInt(records!!.size) // 写入外层列表大小
            records?.forEach { it.writeToParcel(dest, flags) }
        }
    }
}
