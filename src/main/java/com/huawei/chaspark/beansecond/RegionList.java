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
     * One region: id, name and type.
     */
    public static class RegionItem {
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
