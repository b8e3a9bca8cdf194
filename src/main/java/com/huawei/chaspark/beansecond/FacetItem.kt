/*
 * Pairs a nullable name with a nullable count, and both are stored as strings.
 */
package com.huawei.chaspark.beansecond

data class FacetItem(val name: String?, val count: String?)
