/*
 * Stateless row type that EmptyAdapterItem is parameterized on.
 */
package com.huawei.chaspark.base;

public final class EmptyItemData {
}
