/*
 * Gson-mapped shape of a topics-entry payload. The "topics_entry" array becomes a list of Data
 * items, each with an id, a type and, under "ext", a TopicsEntry holding an image URL, a banner
 * flag and a sort value. Fields without SerializedName are matched by their own names, so renaming
 * them changes the JSON keys they read.
 */
package com.huawei.chaspark.beansecond;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TopicsEntryData {
    @SerializedName("topics_entry")
    private List<Data> topicsEntryList;

    public static final class Data {
        private String id;
        private String type;
        /**
         * The JSON key "ext" fills this field, so the field can be renamed without changing the
         * mapping, but renaming the key in the annotation breaks it.
         */
        @SerializedName("ext")
        private TopicsEntry topicsEntry;

        public String getId() {
            return id;
        }

        public TopicsEntry getTopicsEntry() {
            return topicsEntry;
        }

        public String getType() {
            return type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTopicsEntry(TopicsEntry topicsEntry) {
            this.topicsEntry = topicsEntry;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public static final class TopicsEntry {
        private String imageUrl;
        /**
         * Kept as an int rather than a boolean, so the JSON value must be numeric for Gson to fill
         * it.
         */
        private int isNeedAppendInBanner;
        private int sort;

        public String getImageUrl() {
            return imageUrl;
        }

        public int getIsNeedAppendInBanner() {
            return isNeedAppendInBanner;
        }

        public int getSort() {
            return sort;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setIsNeedAppendInBanner(int isNeedAppendInBanner) {
            this.isNeedAppendInBanner = isNeedAppendInBanner;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    public List<Data> getTopicsEntryList() {
        return topicsEntryList;
    }

    public void setTopicsEntryList(List<Data> topicsEntryList) {
        this.topicsEntryList = topicsEntryList;
    }
}
