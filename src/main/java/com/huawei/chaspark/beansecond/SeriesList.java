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
     * One series: id, name and type.
     */
    public static class SeriesItem {
        private String id;
        private String name;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
