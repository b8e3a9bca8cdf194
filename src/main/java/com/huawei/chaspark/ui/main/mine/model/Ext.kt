/*
 * Holds a Gson-mapped list of ExtValue entries and carries it across a Parcel. The parcel layout
 * is a presence int (0 for null, 1 otherwise), then the element count, then each ExtValue in turn.
 */
package com.huawei.chaspark.ui.main.mine.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
@Keep
data class Ext(
    @SerializedName("value") val value: List<ExtValue>?
) : Parcelable {
    /**
     * Reads back the layout that writeToParcel produces, using ExtValue.CREATOR for each entry.
     * Only the flag decides null, so a null list returns as null and an empty list returns as an
     * empty list.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            mutableListOf<ExtValue>().apply {
                val cnt = parcel.readInt()
                for (i in 0 until cnt) {
                    val ev = ExtValue.CREATOR.createFromParcel(parcel)
                    add(ev)
                }
            }
        } else {
            null
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(value.size)
            value.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<Ext> {
        override fun createFromParcel(parcel: Parcel): Ext {
            return Ext(parcel)
        }

        override fun newArray(size: Int): Array<Ext?> {
            return arrayOfNulls(size)
        }
    }
}
