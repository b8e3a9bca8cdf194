package com.huawei.chaspark.upload

import unnamed.ab4
import unnamed.kn1

/**
 * Sent after all blocks finish; parts is null for a single-block upload, otherwise maps one-based
 * block number to its ETag.
 */
@kn1
/**
 * 给服务器上报上传信息的请求
 */
data class UploadInfo(
        @ab4("fileId") var fileId: String?,
        @ab4("fileName") var fileName: String?,
        @ab4("lang") var lang: Long,
        @ab4("obsPath") var obsPath: String?,
        @ab4("uploadId") var uploadId: String?,
        @ab4("parts") var parts: Map<Int, String>?,
        @ab4("typeString") var typeString: String?
)
