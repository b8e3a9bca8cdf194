/*
 * Request body for the upload signature call, written by Gson under each field's key.
 * buildUploadChain sets op to "upload" or "uploads", count to the number of blocks (0 for a single
 * upload) and size in bytes.
 */
package com.huawei.chaspark.upload

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class SignatureQo(
        /**
         * 类型：String，当前支持 upload/uploads
         */
        @SerializedName("op") val op: String,

        /**
         * 类型：String，文件类型，如ATTACHMENT
         */
        @SerializedName("fileType") val fileType: String,

        /**
         * 类型：String， 待上传的文件名
         */
        @SerializedName("name") val name: String,

        /**
         * 类型：Int， -/uploads时的块数
         */
        @SerializedName("count") val count: Int,

        /**
         * 类型：Long，文件大小，单位Byte
         */
        @SerializedName("size") val size: Long
)
