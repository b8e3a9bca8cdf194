package com.huawei.chaspark.upload

import unnamed.ab4
import unnamed.kn1

/**
 * Request body for fetching an upload signature; op selects single upload or block upload, and
 * count is zero for "upload".
 */
@kn1
data class SignatureQo(
        /**
         * 类型：String，当前支持 upload/uploads
         */
        @ab4("op") val op: String,

        /**
         * 类型：String，文件类型，如ATTACHMENT
         */
        @ab4("fileType") val fileType: String,

        /**
         * 类型：String， 待上传的文件名
         */
        @ab4("name") val name: String,

        /**
         * 类型：Int， -/uploads时的块数
         */
        @ab4("count") val count: Int,

        /**
         * 类型：Long，文件大小，单位Byte
         */
        @ab4("size") val size: Long
)
