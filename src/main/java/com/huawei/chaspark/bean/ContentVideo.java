/*
 * Carries a video's cover, file name, id and total time as public fields, parceled in the order
 * cover, fileName, id, totalTime. Instances can only be built from a Parcel.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentVideo implements Parcelable {
    public static final Creator<ContentVideo> CREATOR = new Creator<ContentVideo>() {
        @Override
        public ContentVideo createFromParcel(Parcel parcel) {
            return new ContentVideo(parcel);
        }

        @Override
        public ContentVideo[] newArray(int size) {
            return new ContentVideo[size];
        }
    };
    public String cover;
    public String fileName;
    public String id;
    public int totalTime;

    /**
     * The read order must mirror writeToParcel. totalTime is the only int and comes last.
     */
    public ContentVideo(Parcel parcel) {
        this.cover = parcel.readString();
        this.fileName = parcel.readString();
        this.id = parcel.readString();
        this.totalTime = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the constructor reads them, so a round trip keeps every
     * value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.cover);
        parcel.writeString(this.fileName);
        parcel.writeString(this.id);
        parcel.writeInt(this.totalTime);
    }
}
