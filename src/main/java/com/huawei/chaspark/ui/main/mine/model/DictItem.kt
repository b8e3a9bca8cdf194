/*
 * Models a dictionary entry parsed by Gson that can be passed between Android components as a
 * Parcelable, along with its optional nested Ext.
 */
package com.huawei.chaspark.ui.main.mine.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class DictItem(
    @SerializedName("type")
    val type: String?,
    @SerializedName("visibleRange")
    val visibleRange: Int = 0,
    @SerializedName("id")
    val id: String?,
    @SerializedName("ext")
    val ext: Ext?
): Parcelable {
    /**
     * Reads the fields in write order. A flag int of 0 means ext was null; any other value means
     * an Ext payload follows.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Ext.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeInt(visibleRange)
        parcel.writeString(id)
        // The 0/1 marker comes before ext's own data so the reader knows whether to call
        // Ext.CREATOR; Ext must read back exactly what its writeToParcel writes.
        if (ext == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ext.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DictItem> {
        override fun createFromParcel(parcel: Parcel): DictItem {
            return DictItem(parcel)
        }

        override fun newArray(size: Int): Array<DictItem?> {
            return arrayOfNulls(size)
        }
    }
}
