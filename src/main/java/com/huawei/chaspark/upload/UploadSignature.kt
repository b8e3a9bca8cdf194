package com.huawei.chaspark.upload

import unnamed.ab4
import unnamed.kn1

/**
 * Every field is nullable, so a response that omits any key still maps to an instance; callers
 * must null-check before use.
 */
@kn1
data class UploadSignature(
    @ab4("fileId")
    var fileId: String?,

    @ab4("contentType")
    var contentType: String?,

    @ab4("signedUrl")
    var signedUrl: String?,

    @ab4("obsSuffix")
    var obsSuffix: String?,

    @ab4("uploadId")
    var uploadId: String?,

    @ab4("uploadParts")
    var uploadParts: List<String>?
)
