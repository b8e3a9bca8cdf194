/*
 * Pairs a content id with its content type and moves the pair through a Parcel. It writes id first
 * and contentType second, the same order the Parcel constructor reads them, and null strings
 * round-trip as null.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

public class RandomRecomendId implements Parcelable {
    private String id;

    private String contentType;

    /**
     * Reads the two strings by position, so swapping these lines without the same swap in
     * writeToParcel would silently exchange id and contentType, since both are strings.
     */
    public RandomRecomendId(Parcel in) {
        this.id = in.readString();
        this.contentType = in.readString();
    }

    public static final Creator<RandomRecomendId> CREATOR = new Creator<RandomRecomendId>() {
        @Override
        public RandomRecomendId createFromParcel(Parcel source) {
            return new RandomRecomendId(source);
        }

        @Override
        public RandomRecomendId[] newArray(int size) {
            return new RandomRecomendId[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.contentType);
    }

    public String getContentType() {
        return contentType;
    }

    public String getId() {
        return id;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setId(String id) {
        this.id = id;
    }
}
