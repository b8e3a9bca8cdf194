/*
 * Gson model for an upload signature response that maps each listed JSON key to a nullable,
 * mutable property; @Keep stops code shrinking from renaming or removing it.
 */
package com.huawei.chaspark.upload

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class UploadSignature(
    @SerializedName("fileId")
    var fileId: String?,

    @SerializedName("contentType")
    var contentType: String?,

    @SerializedName("signedUrl")
    var signedUrl: String?,

    @SerializedName("obsSuffix")
    var obsSuffix: String?,

    @SerializedName("uploadId")
    var uploadId: String?,

    @SerializedName("uploadParts")
    var uploadParts: List<String>?
)
