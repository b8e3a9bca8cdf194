package com.huawei.chaspark.beansecond

import android.os.Parcel
import android.os.Parcelable
import unnamed.DataModel
import unnamed.JsonKey

@DataModel
data class PrivateSignRecord(
    @JsonKey("isSign") val isSign: Boolean,
    @JsonKey("signTimeSeconds")   val signTimeSeconds: String,
    @JsonKey("privacyVersionNumber") var privacyVersionNumber: String?,
    @JsonKey("privacyId") var privacyId: String?,
    @JsonKey("appVersion")  val appVersion: String
):Parcelable{
    companion object {
        /**
         * JvmField exposes CREATOR as a static field so Android can find it when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PrivateSignRecord> = Creator()
    }

    class Creator : Parcelable.Creator<PrivateSignRecord> {
        /**
         * Fields must be read in the same order writeToParcel writes them; the two non-null
         * strings throw if absent.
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
        // Boolean is stored as an int, 1 for true and 0 for false, since createFromParcel tests it
        // against zero.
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
