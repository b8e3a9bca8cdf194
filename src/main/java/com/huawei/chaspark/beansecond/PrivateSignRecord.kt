/*
 * Records one privacy-agreement signing, filled by Gson from JSON and passed between Android
 * components as a Parcelable. writeToParcel and Creator.createFromParcel must handle the five
 * fields in the same order, because the parcel stores values without names.
 */
package com.huawei.chaspark.beansecond

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PrivateSignRecord(
    @SerializedName("isSign") val isSign: Boolean,
    @SerializedName("signTimeSeconds")   val signTimeSeconds: String,
    @SerializedName("privacyVersionNumber") var privacyVersionNumber: String?,
    @SerializedName("privacyId") var privacyId: String?,
    @SerializedName("appVersion")  val appVersion: String
):Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrivateSignRecord> = Creator()
    }

    class Creator : Parcelable.Creator<PrivateSignRecord> {
        /**
         * Reads in writeToParcel's order; isSign returns from an int, so 1 gives true and 0 false,
         * and a null signTimeSeconds or appVersion would throw.
         */
        override fun createFromParcel(parcel: Parcel) = PrivateSignRecord(
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!
        )
        override fun newArray(size: Int) = arrayOfNulls<PrivateSignRecord?>(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isSign) 1 else 0)
        out.writeString(signTimeSeconds)
        out.writeString(privacyVersionNumber)
        out.writeString(privacyId)
        out.writeString(appVersion)
    }

    override fun describeContents(): Int {
        return 0
    }
}
