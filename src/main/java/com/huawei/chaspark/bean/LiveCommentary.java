/*
 * Parcelable wrapper around a type string and one LiveCommentaryDetail payload. writeToParcel
 * writes the detail first and the type second, and the Parcel constructor reads them back in that
 * same order.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveCommentary implements Parcelable {

    private LiveCommentaryDetail Data;
    private String Type;

    public static final Creator<LiveCommentary> CREATOR = new Creator<LiveCommentary>() {
        @Override
        public LiveCommentary createFromParcel(Parcel in) {
            return new LiveCommentary(in);
        }

        @Override
        public LiveCommentary[] newArray(int size) {
            return new LiveCommentary[size];
        }
    };

    public LiveCommentary(Parcel parcel) {
        // Passes LiveCommentaryDetail's class loader so the nested Parcelable can be rebuilt; a
        // null Data written by writeParcelable comes back as null.
        Data = parcel.readParcelable(LiveCommentaryDetail.class.getClassLoader());
        Type = parcel.readString();
    }

    public LiveCommentaryDetail getData() {
        return Data;
    }

    public String getType() {
        return Type;
    }

    public void setData(LiveCommentaryDetail data) {
        Data = data;
    }

    public void setType(String type) {
        Type = type;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(Data, flags);
        parcel.writeString(Type);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
