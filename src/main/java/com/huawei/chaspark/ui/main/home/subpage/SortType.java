/*
 * Lists the three sort orders for a home sub-page; all() builds a new array holding them in
 * declaration order on every call.
 */
package com.huawei.chaspark.ui.main.home.subpage;

public enum SortType {
    /**
     * 最新发布
     */
    TIME,
    /**
     * 热度
     */
    POPULARITY,

    /**
     * 动态
     */
    DYNAMIC
    ;

    public static SortType[] all() {
        return new SortType[]{
                TIME,
                POPULARITY,
                DYNAMIC
        };
    }
}
