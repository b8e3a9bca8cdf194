/*
 * Holds one entry made of id, name, introduction, the headMap and unCheckMap strings, level, sort
 * position, an isLabel value and an update time. It copies these through an Android Parcel.
 * Getters and setters store values as given, and the public empty constructor lets an instance be
 * built blank and filled through setters.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FieldType implements Parcelable {
    public String headMap;
    public String id;
    public String introduction;
    /**
     * isLabel is an int, not a boolean. This class attaches no meaning to its values and parcels
     * it with writeInt.
     */
    public int isLabel;
    public int level;
    public String name;
    public int sort;
    public String unCheckMap;
    public long updateTime;

    public int describeContents() {
        return 0;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getHeadMap() {
        return this.headMap;
    }

    public void setHeadMap(String headMap) {
        this.headMap = headMap;
    }

    public String getUnCheckMap() {
        return this.unCheckMap;
    }

    public void setUnCheckMap(String unCheckMap) {
        this.unCheckMap = unCheckMap;
    }

    public int getSort() {
        return this.sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getIsLabel() {
        return this.isLabel;
    }

    public void setIsLabel(int isLabel) {
        this.isLabel = isLabel;
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so this one is
     * needed for blank instances. All fields start at null or 0.
     */
    public FieldType() {
    }

    /**
     * Writes in this order: id, level, name, introduction, headMap, unCheckMap, sort, updateTime,
     * isLabel. This differs from field declaration order, and the Parcel constructor must follow
     * it.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeInt(this.level);
        parcel.writeString(this.name);
        parcel.writeString(this.introduction);
        parcel.writeString(this.headMap);
        parcel.writeString(this.unCheckMap);
        parcel.writeInt(this.sort);
        parcel.writeLong(this.updateTime);
        parcel.writeInt(this.isLabel);
    }

    public FieldType(Parcel parcel) {
        this.id = parcel.readString();
        this.level = parcel.readInt();
        this.name = parcel.readString();
        this.introduction = parcel.readString();
        this.headMap = parcel.readString();
        this.unCheckMap = parcel.readString();
        this.sort = parcel.readInt();
        // updateTime is read as a long to match writeLong. Reading it with readInt would misalign
        // isLabel.
        this.updateTime = parcel.readLong();
        this.isLabel = parcel.readInt();
    }

    public static final Creator<FieldType> CREATOR = new Creator<FieldType>() {
        public FieldType createFromParcel(Parcel parcel) {
            return new FieldType(parcel);
        }

        public FieldType[] newArray(int i) {
            return new FieldType[i];
        }
    };
}
