/*
 * A response bean for the series options. The list is null when absent, and each item is a
 * FilterItem with no added fields.
 */
package com.huawei.chaspark.beansecond;

import java.util.List;

/**
 * The series offered by a column's series filter.
 */
public class SeriesList {
    private List<SeriesItem> series;

    public List<SeriesItem> getSeries() {
        return series;
    }

    /**
     * One series: an option of the filter, with its id, name and type.
     */
    public static class SeriesItem extends FilterItem {
    }
}
