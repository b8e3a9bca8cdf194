package com.huawei.chaspark.beansecond

/**
 * Every field is nullable, so callers must handle any family-member attribute being absent.
 */
data class InpadocFamily @JvmOverloads constructor(
    val country: String?,//国家
    val patentNo: String?,//专利号
    val sequence: Int?,//家族成员的ID
    val apno: String?,//申请号
    val apdt: String?,//申请日期
    val pbdt: String?,//公开日期
    val gtdt: String?,//授权日期
    val kind: String?,//公开类型
    val docNumber: String?//专利号
)
