/*
 * Parcelable label record. The Parcel constructor reads the seven fields in exactly the order
 * writeToParcel writes them: four strings, then the two ints level and sort, then updateTime.
 * CREATOR wires that constructor into Android's unparceling. toString returns only the
 * description, so string conversion of a label shows its description text.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class Label implements Parcelable {
    public String createTime;
    public String creator;
    public String description;
    public String id;
    public int level;
    public int sort;
    public String updateTime;

    public Label() {
    }

    public Label(Parcel parcel) {
        this.createTime = parcel.readString();
        this.creator = parcel.readString();
        this.description = parcel.readString();
        this.id = parcel.readString();
        this.level = parcel.readInt();
        this.sort = parcel.readInt();
        this.updateTime = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Yields null, not an empty string, when description was never set.
     */
    public String toString() {
        return this.description;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.createTime);
        parcel.writeString(this.creator);
        parcel.writeString(this.description);
        parcel.writeString(this.id);
        parcel.writeInt(this.level);
        parcel.writeInt(this.sort);
        parcel.writeString(this.updateTime);
    }

    public static final Creator<Label> CREATOR = new Creator<Label>() {
        public Label createFromParcel(Parcel parcel) {
            return new Label(parcel);
        }

        public Label[] newArray(int size) {
            return new Label[size];
        }
    };
}
