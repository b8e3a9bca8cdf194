/*
 * Holds one official-account entry that Gson fills from the JSON keys named in the annotations.
 * All fields are nullable vars, so readers must null-check each one.
 */
package com.huawei.chaspark.ui.message.model

import com.google.gson.annotations.SerializedName

data class OfficialAccountMessage(
    @SerializedName("accountName") var accountName: String?,
    @SerializedName("accountType") var accountType: String?,
    @SerializedName("accountIMG") var accountImg: String?,
    @SerializedName("link") var link: String?, // 也可以为空
    @SerializedName("unreadNumber") var unreadMessageNumber: Int?,
    @SerializedName("time") var time: String?,
    @SerializedName("message") var message: String?
)
