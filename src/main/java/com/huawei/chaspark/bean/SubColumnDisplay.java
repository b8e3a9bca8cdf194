/*
 * Describes one entry with a display flag, columnType, name, sort and updateTime that can travel
 * in a Parcel and be sorted. The parcel code writes and reads the five fields in the order
 * display, columnType, name, sort, updateTime, with display stored as one byte. compareTo defines
 * the ordering used when sorting, with ties on sort broken by the numeric value of updateTime.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FloatUtils;

public class SubColumnDisplay implements Parcelable, Comparable<SubColumnDisplay> {
    public boolean display;
    public String columnType;
    public String name;
    public int sort;
    public String updateTime;

    /**
     * Leaves display at its default of false; callers set it with setDisplay.
     */
    public SubColumnDisplay(String columnType, String name, int sort, String updateTime) {
        this.columnType = columnType;
        this.name = name;
        this.sort = sort;
        this.updateTime = updateTime;
    }

    public SubColumnDisplay(Parcel in) {
        display=in.readByte() !=0;
        columnType=in.readString();
        name=in.readString();
        sort=in.readInt();
        updateTime=in.readString();
    }

    public static final Creator<SubColumnDisplay> CREATOR = new Creator<SubColumnDisplay>() {
        @Override
        public SubColumnDisplay createFromParcel(Parcel in) {
            return new SubColumnDisplay(in);
        }

        @Override
        public SubColumnDisplay[] newArray(int size) {
            return new SubColumnDisplay[size];
        }
    };

    public boolean isDisplay() {
        return display;
    }

    public String getColumnType() {
        return columnType;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (display?1:0));
        dest.writeString(columnType);
        dest.writeString(name);
        dest.writeInt(sort);
        dest.writeString(updateTime);
    }

    // Higher sort first, then newer updateTime first
    @Override
    public int compareTo(SubColumnDisplay o) {

        // Compares with < and > rather than subtracting, so large or negative sort values cannot
        // overflow. Example: sort 5 against sort 3 returns -1, so a list sorted with this ordering
        // puts the 5 first.
        if (this.sort > o.sort) {
            return -1;
        } else if (this.sort < o.sort) {
            return 1;
        } else {
            // updateTime is parsed as a long, 0L when it is not a number, so the larger value sorts
            // first.
            long thisLong = FloatUtils.parseLong(this.updateTime, 0L);
            long objLong = FloatUtils.parseLong(o.updateTime, 0L);
            // Example with equal sort: updateTime "200" against "100" gives 200 > 100 and returns
            // -1, so the 200 entry comes first. Two equal values return 0, and Collections.sort,
            // being stable, keeps such items in their existing order.
            if (thisLong > objLong) {
                return -1;
            } else if (thisLong < objLong) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
