/*
 * Holds one search trace event as an immutable value: the first nine fields must always be given,
 * while the content and exposure fields default to empty strings or zero.
 */
package com.huawei.chaspark.ui.search.bean

import androidx.annotation.Keep

@Keep
data class TraceEventSearchBean @JvmOverloads constructor(
    val eventName: String?,
    val searchId: String?,
    val elementArea: String?,
    val keywords: String?,
    val searchMethod: String?,
    val sortType: String?,
    val requestID: String?,
    val detailsClickType: String?,
    val searchResultNum: Int,

    val contentId: String? = "",
    val contentTitle: String? = "",
    val contentType: Int = 0,
    val resultType: String? = "",
    val exposurePositionIndex: String? = "",
    val clickContent: String? = "",
)
