/*
 * Pairs a content id with its content type string so the pair can be passed as a Parcelable. The
 * constructor reads id and then contentType, the same order writeToParcel writes them, and a null
 * in either field comes back as null.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RandomRecomendId implements Parcelable {
    public String id;
    public String contentType;

    public RandomRecomendId(Parcel in) {
        id = in.readString();
        contentType = in.readString();
    }

    public static final Creator<RandomRecomendId> CREATOR = new Creator<RandomRecomendId>() {
        @Override
        public RandomRecomendId createFromParcel(Parcel in) {
            return new RandomRecomendId(in);
        }

        @Override
        public RandomRecomendId[] newArray(int size) {
            return new RandomRecomendId[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep the order id then contentType, matching the constructor.
        dest.writeString(id);
        dest.writeString(contentType);
    }
}
