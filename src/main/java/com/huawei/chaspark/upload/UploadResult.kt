package com.huawei.chaspark.upload

import unnamed.ab4
import unnamed.kn1

/**
 * Server reply after the upload info is reported; handed to the caller's result callback.
 */
@kn1
data class UploadResult(
        @ab4("nid") var nid: String?,
        @ab4("fileSign") var fileSign: String?,
        @ab4("id") var id: String?,
        @ab4("fileId") var fileId: String?,
        @ab4("fileName") var fileName: String?,
        @ab4("url") var url: String?
)
