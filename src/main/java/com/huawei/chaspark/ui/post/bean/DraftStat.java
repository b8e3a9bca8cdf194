/*
 * Holds a draft's column name and type together with a parent name and type and a stat string. It
 * can pass them through an Android Parcel, writing and reading five strings in the same fixed
 * order.
 */
package com.huawei.chaspark.ui.post.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class DraftStat implements Parcelable {

    public String columnName;
    public String columnType;
    public String parentName;
    public String parentType;
    public String stat;

    public DraftStat() {
    }

    public DraftStat(Parcel in) {
        columnName = in.readString();
        columnType = in.readString();
        parentName = in.readString();
        parentType = in.readString();
        stat = in.readString();
    }

    /**
     * Declared after the constructors, but static initialization makes it ready before any Parcel
     * can use it.
     */
    public static final Creator<DraftStat> CREATOR = new Creator<DraftStat>() {
        @Override
        public DraftStat createFromParcel(Parcel in) {
            return new DraftStat(in);
        }

        @Override
        public DraftStat[] newArray(int size) {
            return new DraftStat[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(columnName);
        dest.writeString(columnType);
        dest.writeString(parentName);
        dest.writeString(parentType);
        dest.writeString(stat);
    }
}
