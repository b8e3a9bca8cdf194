/*
 * Wraps the Gson-mapped identity_type dictionary list and turns the logged-in user's
 * comma-separated identity ids into a display string. getIdentity matches those ids against the
 * value entries of the first DictItem's ext. It picks Chinese or English names from
 * ContextUtils.isChinese(). The Parcel layout is a presence int, a count, then each DictItem
 * written by its own writeToParcel.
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
data class IdentityData(
    @SerializedName("identity_type") var list: List<DictItem>?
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
     * Returns null when list, its first item, that item's ext or its value is null. With no
     * logged-in user nothing matches, and the result is an empty string. Example: identity "2,5"
     * and entries with ids 1, 2 and 5 give the names for 2 and 5, joined by 、 in Chinese.
     */
    fun getIdentity(): String? {
        // 根据 LoginManager 中保存的 identity 显示
        val hasLogin: UserInfo? = LoginManager.getInstance().userInfo

        val identityList = hasLogin?.identity?.split(',')

        val isCN = ContextUtils.isChinese()

        return list?.getOrNull(0)?.ext?.value?.filter {
            identityList?.contains(it.id) ?: false
        }?.map {
            if (isCN) it.nameZh else it.nameEn
        }?.joinToString(if (isCN) "、" else ",")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // let captures the var property once, so the null check and the writes see the same list.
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

    companion object CREATOR : Parcelable.Creator<IdentityData> {
        override fun createFromParcel(parcel: Parcel): IdentityData {
            return IdentityData(parcel)
        }

        override fun newArray(size: Int): Array<IdentityData?> {
            return arrayOfNulls(size)
        }
    }
}
