/*
 * Server reply to reportUploadInfo, parsed by Gson from these keys. uploadWithSignature passes it
 * to resultFactory, which gets null instead when the chain fails.
 */
package com.huawei.chaspark.upload

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class UploadResult(
        @SerializedName("nid") var nid: String?,
        @SerializedName("fileSign") var fileSign: String?,
        @SerializedName("id") var id: String?,
        @SerializedName("fileId") var fileId: String?,
        @SerializedName("fileName") var fileName: String?,
        @SerializedName("url") var url: String?
)
