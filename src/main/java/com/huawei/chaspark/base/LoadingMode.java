/*
 * Placements for a loading row; CenterLoadingAdapterItem handles CENTER, and getEntries returns a
 * list of both constants built once.
 */
package com.huawei.chaspark.base;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum LoadingMode {
    CENTER,
    TOP;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LoadingMode> getEntries() {
        return $ENTRIES;
    }
}
