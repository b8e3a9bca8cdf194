/*
 * Holds one Gson-mapped entry with Chinese and English names and an id, and writes it to a Parcel
 * as three strings.
 */
package com.huawei.chaspark.ui.main.mine.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
@Keep
data class ExtValue(
    @SerializedName("nameZh") val nameZh: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("nameEn") val nameEn: String?
) : Parcelable {
    /**
     * Reads the strings in the order writeToParcel writes them: nameZh, id, nameEn. All three are
     * strings, so swapping the order on either side would mix up the fields without any error.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nameZh)
        parcel.writeString(id)
        parcel.writeString(nameEn)
    }

    companion object CREATOR : Parcelable.Creator<ExtValue> {
        override fun createFromParcel(parcel: Parcel): ExtValue {
            return ExtValue(parcel)
        }

        override fun newArray(size: Int): Array<ExtValue?> {
            return arrayOfNulls(size)
        }
    }
}
