/*
 * Holds one paper record, filled by Gson from the SerializedName keys and passed between Android
 * components as a Parcelable. writeToParcel lays the fields out in declaration order, and
 * PaperInfoCreator reads them back in that same order. Adding, removing or reordering a field here
 * needs the same change there, or every later field is read from the wrong position.
 */
package com.huawei.chaspark.ui.search.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import unnamed.isHasValue

@Keep
data class PaperInfo(
    @SerializedName("title")
    var title: String?,
    @SerializedName("authors")
    var authorName: String?,
    @SerializedName("organization")
    var authorOrganize: String?,
    @SerializedName("company")
    var company: List<List<String?>?>?,
    @SerializedName("summary")
    var summary: String?,
    @SerializedName("abstract")
    var abstract: String?,
    @SerializedName("categories")
    var classification: String?,
    @SerializedName("type")
    var source: String?,
    @SerializedName("id")
    var contentId: String?,
    @SerializedName("innovations")
    var innovations: String?,
    @SerializedName("review")
    var review: String?,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaperInfo> = PaperInfoCreator()
    }

    override fun describeContents() = 0

    /**
     * True if any one of summary, innovations or review passes isHasValue; title and abstract are
     * not checked.
     */
    fun hasAiInsight(): Boolean {
        return summary.isHasValue() || innovations.isHasValue() || review.isHasValue()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(authorName)
        dest.writeString(authorOrganize)
        // 安全写入嵌套列表
        if (company == null) {
            dest.writeInt(0) // 表示外层列表为 null
        } else {
            dest.writeInt(1) // 表示外层列表非 null
            // Example: two inner lists give the ints 1 and 2, followed by two string lists; a null
            // inner list is still written, because writeStringList marks a null list itself.
            dest.writeInt(company!!.size) // 写入外层列表大小
            for (list in company!!) {
                dest.writeStringList(list)   // 直接写入嵌套的字符串列表
            }
        }
        dest.writeString(summary)
        dest.writeString(abstract)
        dest.writeString(classification)
        dest.writeString(source)
        dest.writeString(contentId)
        dest.writeString(innovations)
        dest.writeString(review)
    }
}
