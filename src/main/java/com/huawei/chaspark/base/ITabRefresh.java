/*
 * Single callback for refreshing a tab.
 */
package com.huawei.chaspark.base;

public interface ITabRefresh {

    void onTabRefresh();
}
