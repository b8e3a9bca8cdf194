/*
 * Wraps a single LoadingMode value as an item with no other state.
 */
package com.huawei.chaspark.base

data class LoadingItemData(val mode: LoadingMode)
