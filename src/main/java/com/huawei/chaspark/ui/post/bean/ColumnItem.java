/*
 * Holds a column's display name and type code, and can pass them through an Android Parcel. equals
 * and hashCode compare both fields, so the pair is a value and can serve as a key in a set or map.
 */
package com.huawei.chaspark.ui.post.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ColumnItem implements Parcelable {
    public static final Creator<ColumnItem> CREATOR = new Creator<ColumnItem>() {
        @Override
        public ColumnItem createFromParcel(Parcel in) {
            return new ColumnItem(in);
        }

        @Override
        public ColumnItem[] newArray(int size) {
            return new ColumnItem[size];
        }
    };
    public final String columnName;
    public final String columnType;

    public ColumnItem(String columnName, String columnType) {
        this.columnName = columnName;
        this.columnType = columnType;
    }

    public ColumnItem(Parcel in) {
        // Reads the strings in the order writeToParcel writes them, name first and then type;
        // swapping either side would swap the two values.
        columnName = in.readString();
        columnType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ColumnItem that = (ColumnItem)o;
        // Objects.equals treats two nulls as equal, so items with null fields still compare
        // without throwing.
        return Objects.equals(columnName, that.columnName) && Objects.equals(columnType, that.columnType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(columnName, columnType);
    }

    @Override
    public String toString() {
        // Returns only the name, so two items with the same name and different types print alike
        // even though equals tells them apart.
        return columnName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(columnName);
        dest.writeString(columnType);
    }
}
