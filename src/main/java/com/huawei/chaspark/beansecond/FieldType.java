/*
 * Parcelable holder for one entry: id, level, name, introduction, headMap and unCheckMap strings,
 * a sort order, an update time and an int label flag. Objects are either created empty and filled
 * by setters, or rebuilt from a Parcel. The Parcel constructor and writeToParcel use the same
 * nine-field order, so they must be changed together.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description  FieldType
 */
public class FieldType implements Parcelable {
    private String id;
    private int level;
    private String name;
    private String introduction;
    private String headMap;
    private String unCheckMap;
    private int sort;
    private long updateTime;
    private int isLabel;

    /**
     * Leaves every field at its default (null or 0) until the setters run.
     */
    public FieldType() {
    }

    /**
     * Read order: id, level, name, introduction, headMap, unCheckMap, sort, updateTime, isLabel.
     * updateTime is read as a long; the other numbers are read as ints.
     */
    public FieldType(Parcel in) {
        id = in.readString();
        level = in.readInt();
        name = in.readString();
        introduction = in.readString();
        headMap = in.readString();
        unCheckMap = in.readString();
        sort = in.readInt();
        updateTime = in.readLong();
        // isLabel is an int, not a boolean, so callers compare it with a number instead of testing
        // it directly.
        isLabel = in.readInt();
    }

    public static final Creator<FieldType> CREATOR = new Creator<FieldType>() {
        @Override
        public FieldType createFromParcel(Parcel in) {
            return new FieldType(in);
        }

        @Override
        public FieldType[] newArray(int size) {
            return new FieldType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getHeadMap() {
        return headMap;
    }

    public String getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIsLabel() {
        return isLabel;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    public String getUnCheckMap() {
        return unCheckMap;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setHeadMap(String headMap) {
        this.headMap = headMap;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsLabel(int isLabel) {
        this.isLabel = isLabel;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUnCheckMap(String unCheckMap) {
        this.unCheckMap = unCheckMap;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Must write the same nine values in the order the Parcel constructor reads them, using
     * writeLong only for updateTime.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(level);
        dest.writeString(name);
        dest.writeString(introduction);
        dest.writeString(headMap);
        dest.writeString(unCheckMap);
        dest.writeInt(sort);
        dest.writeLong(updateTime);
        dest.writeInt(isLabel);
    }
}
