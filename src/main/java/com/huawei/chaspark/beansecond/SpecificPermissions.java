/*
 * Holds a columnType string and a resources string and carries them through a Parcel. The Parcel
 * constructor reads them in the order writeToParcel writes them, columnType first. CREATOR is the
 * entry Android uses to rebuild instances.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

public class SpecificPermissions implements Parcelable {
    private String columnType;
    private String resources;

    public SpecificPermissions(Parcel in) {
        columnType = in.readString();
        // A null written by writeString reads back as null, so both getters may return null.
        resources = in.readString();
    }

    public String getColumnType() {
        return columnType;
    }

    public String getResources() {
        return resources;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public void setResources(String resources) {
        this.resources = resources;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay columnType then resources to match the constructor.
        dest.writeString(columnType);
        dest.writeString(resources);
    }

    public static final Creator<SpecificPermissions> CREATOR = new Creator<SpecificPermissions>() {
        @Override
        public SpecificPermissions createFromParcel(Parcel in) {
            return new SpecificPermissions(in);
        }

        @Override
        public SpecificPermissions[] newArray(int size) {
            return new SpecificPermissions[size];
        }
    };
}
