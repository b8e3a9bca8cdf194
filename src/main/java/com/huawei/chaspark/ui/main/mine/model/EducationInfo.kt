/*
 * Holds one education record parsed by Gson and passed between components as a Parcelable.
 * initAcademic fills academic from a string array indexed by academicDegree, and getDisplayName
 * joins it with school and profession, so initAcademic must be called first for the level to
 * appear.
 */
package com.huawei.chaspark.ui.main.mine.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.huawei.chaspark.R

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class EducationInfo(
    @SerializedName("profession")
    var profession: String?,
    @SerializedName("school")
    var school: String?,
    @SerializedName("academicDegree")
    var academicDegree: String?,
    @SerializedName("id")
    var id: String?,
    var academic: String? = null
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    fun getDisplayName(): String {
        // Null or blank parts are dropped: academic "Master", school null and profession "Law"
        // give "Master-Law".
        return listOf(academic, school, profession)
            .filterNot{ it.isNullOrBlank() }
            .joinToString("-")
    }

    fun initAcademic(context: Context) {
        if (!academic.isNullOrEmpty()) return
        val levels = context.resources.getStringArray(R.array.education_level)
        // academicDegree is treated as 1-based, so "3" gives index 2. Null or non-numeric input
        // gives index 0, and out-of-range values are clamped, so "0" maps to the first level and
        // "99" to the last. The array must not be empty, or coerceIn throws.
        val index = academicDegree?.toIntOrNull()?.minus(1) ?: 0
        academic = levels[index.coerceIn(0, levels.lastIndex)]
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profession)
        parcel.writeString(school)
        parcel.writeString(academicDegree)
        parcel.writeString(id)
        parcel.writeString(academic)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EducationInfo> {
        override fun createFromParcel(parcel: Parcel): EducationInfo {
            return EducationInfo(parcel)
        }

        override fun newArray(size: Int): Array<EducationInfo?> {
            return arrayOfNulls(size)
        }
    }
}
