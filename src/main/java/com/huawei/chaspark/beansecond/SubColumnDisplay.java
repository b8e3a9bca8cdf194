/*
 * Holds one sub-column's type, name, sort weight and update time, plus a display flag, and passes
 * them through an Android Parcel. Reading and writing the parcel use one shared field order.
 * compareTo puts higher sort values first and breaks ties by the update time read as a number.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FloatUtils;

public class SubColumnDisplay implements Parcelable, Comparable<SubColumnDisplay> {
    /**
     * The display flag is not set here, so it starts false until setDisplay is called.
     */
    public SubColumnDisplay(String columnType, String name, int sort, String updateTime) {
        this.columnType = columnType;
        this.name = name;
        this.sort = sort;
        this.updateTime = updateTime;
    }

    /**
     * Reads in the exact order writeToParcel writes: display byte, columnType, name, sort,
     * updateTime. Changing one side without the other shifts every later field.
     */
    public SubColumnDisplay(Parcel in) {
        // A nonzero byte means true, matching the 1 or 0 written for the flag.
        display = in.readByte() != 0;
        columnType = in.readString();
        name = in.readString();
        sort = in.readInt();
        updateTime = in.readString();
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

    public void setDisplay(boolean display) {
        this.display = display;
    }

    private boolean display;

    private String columnType;
    private String name;
    private int sort;
    private String updateTime;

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

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }



    // Higher sort first, then newer update time first
    @Override
    public int compareTo(SubColumnDisplay o) {
        if (sort > o.sort) {
            return -1;
        }
        if (sort < o.sort) {
            return 1;
        }
        // Update times are stored as strings and converted here, with 0L as the second argument to
        // FloatUtils.parseLong. For sort 5 against sort 3 the result is already -1 at the first
        // check. With equal sorts, "200" against "100" also gives -1, so the larger value comes
        // first.
        long thisUpdateTime = FloatUtils.parseLong(this.updateTime, 0L);
        long otherUpdateTime = FloatUtils.parseLong(o.updateTime, 0L);
        if (thisUpdateTime > otherUpdateTime) {
            return -1;
        }
        if (thisUpdateTime < otherUpdateTime) {
            return 1;
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (display ? 1 : 0));
        dest.writeString(columnType);
        dest.writeString(name);
        dest.writeInt(sort);
        dest.writeString(updateTime);
    }


    public void setColumnType(String columnType) {
        this.columnType = columnType;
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
}
