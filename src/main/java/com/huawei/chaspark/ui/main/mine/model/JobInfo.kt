/*
 * Holds a Gson-mapped job record, parcels it as four strings and builds a one-line label from its
 * parts.
 */
package com.huawei.chaspark.ui.main.mine.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
@Keep
data class JobInfo(
    @SerializedName("companyName") var companyName: String?,
    @SerializedName("industry") var industry: String?,
    @SerializedName("id") var id: String?,
    @SerializedName("job") var job: String?
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes: companyName, industry, id, job.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(companyName)
        parcel.writeString(industry)
        parcel.writeString(id)
        parcel.writeString(job)
    }

    companion object CREATOR : Parcelable.Creator<JobInfo> {
        override fun createFromParcel(parcel: Parcel): JobInfo {
            return JobInfo(parcel)
        }

        override fun newArray(size: Int): Array<JobInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Joins industry, company name and job in that order, which is not the field order, and drops
     * null or blank parts. For example, industry "IT", no company and job "Engineer" give
     * "IT-Engineer". If all three are blank, the result is an empty string.
     */
    fun getDisplayName(): String {
        return listOf(industry, companyName, job)
            .filter {
                !it.isNullOrBlank()
            }
            .joinToString("-")
    }

}
