/*
 * Holds a user's basic profile as parsed by Gson and offers it in two more forms: a Parcelable for
 * passing between Android components, and a plain map from toMap. @Keep stops shrinking from
 * renaming the fields that the SerializedName annotations bind to.
 */
package com.huawei.chaspark.ui.main.mine.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class BasicUserInfo(
    @SerializedName("name")
    var name: String?,
    @SerializedName("nid")
    var nid: String?,
    @SerializedName("signature")
    var signature: String?,
    @SerializedName("chascode")
    var chasCode: String?,
    @SerializedName("ename")
    var enName: String?,
    @SerializedName("homePageUrl")
    var homePageUrl: String?
): Parcelable {
    /**
     * Reads the six strings in the order writeToParcel writes them; changing one order without the
     * other shifts every field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    /**
     * The keys match the JSON names except for homePageUrl, which is written under the key
     * personalHomePage.
     */
    fun toMap(): HashMap<String, Any?> {
        return hashMapOf(
            "name" to name,
            "nid" to nid,
            "signature" to signature,
            "chascode" to chasCode,
            "ename" to enName,
            "personalHomePage" to homePageUrl,
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(nid)
        parcel.writeString(signature)
        parcel.writeString(chasCode)
        parcel.writeString(enName)
        parcel.writeString(homePageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
     * rebuild the object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<BasicUserInfo> {
        override fun createFromParcel(parcel: Parcel): BasicUserInfo {
            return BasicUserInfo(parcel)
        }

        override fun newArray(size: Int): Array<BasicUserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
