/*
 * Report sent after every block is uploaded. uploadWithSignature fills it from the signature reply
 * and the attachment: lang receives the file size, and parts maps 1-based block numbers to ETags
 * only when there are several blocks.
 */
package com.huawei.chaspark.upload

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
/**
 * 给服务器上报上传信息的请求
 */
data class UploadInfo(
        @SerializedName("fileId") var fileId: String?,
        @SerializedName("fileName") var fileName: String?,
        @SerializedName("lang") var lang: Long,
        @SerializedName("obsPath") var obsPath: String?,
        @SerializedName("uploadId") var uploadId: String?,
        @SerializedName("parts") var parts: Map<Int, String>?,
        @SerializedName("typeString") var typeString: String?
)
