/*
 * Declares one callback, onRetryClick, that implementers supply for retry actions.
 */
package com.huawei.chaspark.base;

public interface RetryCallBack {
    void onRetryClick();
}
