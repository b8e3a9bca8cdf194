/*
 * A mutable bean that can travel in a Bundle or Intent as a Parcelable. Its three strings are
 * written and read back in the fixed order id, name, type.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a list filter (a summit, committee or puzzle type): its id, name and type.
 */
public class FilterItem implements Parcelable {
    private String id;
    private String name;
    private String type;

    public FilterItem() {
    }

    /**
     * Must read in the same order writeToParcel writes; a new field means changing both together,
     * or values shift into the wrong fields.
     */
    public FilterItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
    }

    public static final Creator<FilterItem> CREATOR = new Creator<FilterItem>() {
        @Override
        public FilterItem createFromParcel(Parcel in) {
            return new FilterItem(in);
        }

        @Override
        public FilterItem[] newArray(int size) {
            return new FilterItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
    }
}
