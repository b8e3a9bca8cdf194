/*
 * Holds a patent search response: a total, records, facets, an engine, and method and keyword
 * lists.
 */
package com.huawei.chaspark.beansecond

data class SearchPatentResult(
    val total: Int,
    val records: List<PatentRecord>?,
    val facet: Facet?,
    val engine: Int,
    val method: List<String>?,
    val keywords: List<String>?
)
