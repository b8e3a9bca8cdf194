/*
 * Stateless row type that ErrorAdapterItem is parameterized on.
 */
package com.huawei.chaspark.base;

public final class ErrorItemData {
}
