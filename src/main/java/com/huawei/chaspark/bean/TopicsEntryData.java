/*
 * Target types for Gson parsing of a response whose topics_entry array becomes a list of Data
 * items. Each Data holds an id, a type and a nested TopicsEntry with an image URL, a sort value
 * and an int flag. There is no parceling or logic here: every member is a field with a plain
 * getter or setter.
 */
package com.huawei.chaspark.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 题图的数据解析实体类
 */
public class TopicsEntryData {

    /**
     * Maps the JSON key topics_entry onto this field; a missing key leaves the list null.
     */
    @SerializedName(value = "topics_entry")
    public List<Data> topicsEntryList;

    public List<Data> getTopicsEntryList() {
        return topicsEntryList;
    }

    public void setTopicsEntryList(List<Data> topicsEntryList) {
        this.topicsEntryList = topicsEntryList;
    }

    /**
     * Static nested, so Gson can create it without an outer TopicsEntryData instance.
     */
    public final static class Data{
        public String id;
        public String type;
        @SerializedName(value = "ext")//拆箱网络数据
        public TopicsEntry topicsEntry;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public TopicsEntry getTopicsEntry() {
            return topicsEntry;
        }

        public void setTopicsEntry(TopicsEntry ext) {
            this.topicsEntry = ext;
        }


    }

    public final static class TopicsEntry {
        public String imageUrl;
        /**
         * sort is parsed as an int; nothing in these classes orders entries by it.
         */
        public int sort;
        public int isNeedAppendInBanner;//是否暂露一级分类Banner的首部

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
}
