/*
 * Single-method contract for asking whether the implementer is resumed.
 */
package com.huawei.chaspark.base;

public interface IResumeState {
    /**
     * 返回当前Fragment是否Resume了
     */
    boolean isResume();
}
