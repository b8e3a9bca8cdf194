/*
 * Generic Serializable holder for one recommendation slot whose contents are of type T. It also
 * carries slot identifiers, a name, a fields string, two flags, a multilingual slot title, a URL
 * and a column type. There is no validation or constructor logic. slotTitle and url have getters
 * but no setters, so nothing in this class assigns them.
 */
package com.huawei.chaspark.bean;

import java.io.Serializable;
import java.util.List;

public class BaseRecommend<T> implements Serializable {
    /**
     * Java serialization of this object also serializes each element. Every T stored here, and
     * slotTitle, must therefore be Serializable, or writing fails with NotSerializableException.
     */
    private List<T> contents;
    private boolean enableType;
    private String fields;
    private String name;
    private boolean queryDomain;
    private String slot;
    private String slotId;
    private EnglishChinseRuDescription slotTitle;
    private String url;

    private String columnType;

    public String getColumnType() {
        return columnType;
    }

    public List<T> getContents() {
        return this.contents;
    }

    public String getFields() {
        return this.fields;
    }

    public String getName() {
        return this.name;
    }

    public String getSlot() {
        return this.slot;
    }

    public String getSlotId() {
        return this.slotId;
    }

    public EnglishChinseRuDescription getSlotTitle() {
        return this.slotTitle;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isEnableType() {
        return enableType;
    }

    public boolean isQueryDomain() {
        return queryDomain;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public void setContents(List<T> contents) {
        this.contents = contents;
    }

    public void setEnableType(boolean enableType) {
        this.enableType = enableType;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQueryDomain(boolean queryDomain) {
        this.queryDomain = queryDomain;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }
}
