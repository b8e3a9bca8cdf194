/*
 * Wraps the Gson-mapped research_directions dictionary list and turns the logged-in user's
 * comma-separated research direction ids into a localized display string. Matching uses the value
 * entries of the first DictItem's ext. Names are joined with 、 in Chinese and with a comma
 * otherwise. The Parcel layout is a presence int, a count, then each DictItem written by its own
 * writeToParcel.
 */
package com.huawei.chaspark.ui.main.mine.model

import android.os.Parcel
import android.os.Parcelable
import com.huawei.chaspark.bean.UserInfo
import com.huawei.chaspark.login.LoginManager
import unnamed.ContextUtils
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
@Keep
data class ResearchDirections(
    @SerializedName("research_directions") var list: List<DictItem>?
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            mutableListOf<DictItem>().apply {
                val cnt = parcel.readInt()
                for (i in 0 until cnt) {
                    add(DictItem.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        }
    )

    /**
     * The split is on ',' only, with no trimming, so a stored "3, 4" yields " 4" and misses entry
     * 4. Returns null when any link from list to value is null. Returns an empty string when no
     * user is logged in or no id matches.
     */
    fun getResearchDirectionDes(): String? {
        // 根据 LoginManager 中保存的 researchDirections 显示
        val hasLogin: UserInfo? = LoginManager.getInstance().userInfo

        val researchDir = hasLogin?.researchDirections?.split(',')

        val isCN = ContextUtils.isChinese()

        return list?.getOrNull(0)?.ext?.value?.filter {
            researchDir?.contains(it.id) ?: false
        }?.map {
            if (isCN) it.nameZh else it.nameEn
        }?.joinToString(if (isCN) "、" else ",")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * let captures the var property once, so the null check, the size and the loop all see the
     * same list.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        list.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ResearchDirections> {
        override fun createFromParcel(parcel: Parcel): ResearchDirections {
            return ResearchDirections(parcel)
        }

        override fun newArray(size: Int): Array<ResearchDirections?> {
            return arrayOfNulls(size)
        }
    }
}
