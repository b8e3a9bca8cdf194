/*
 * A response bean whose list stays null when the server sends none. Its items reuse FilterItem
 * unchanged, including its parcel form.
 */
package com.huawei.chaspark.beansecond;

import java.util.List;

/**
 * The regions offered by a column's region filter.
 */
public class RegionList {
    private List<RegionItem> regions;

    public List<RegionItem> getRegions() {
        return regions;
    }

    /**
     * One region: an option of the filter, with its id, name and type.
     */
    public static class RegionItem extends FilterItem {
    }
}
