/*
 * Carries two strings, columnType and resources, through a Parcel. writeToParcel writes columnType
 * then resources, and the Parcel constructor, called by CREATOR, reads them in that order.
 * Changing the order on only one side would put each value into the other field.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SpecificPermissions implements Parcelable {

    public String columnType;
    public String resources;

    /**
     * The only constructor, so every instance comes from a Parcel; strings written as null read
     * back as null.
     */
    public SpecificPermissions(Parcel in) {
        columnType=in.readString();
        resources=in.readString();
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

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getResources() {
        return resources;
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
        dest.writeString(columnType);
        dest.writeString(resources);
    }
}
