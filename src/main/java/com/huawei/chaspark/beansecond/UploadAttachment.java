/*
 * Carries an uploaded file's space id, file name, id, URL and file id as public strings and moves
 * them through an Android Parcel.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadAttachment implements Parcelable {

    /**
     * Reads the five strings in the same order writeToParcel writes them. Reordering either side
     * swaps values between fields.
     */
    public UploadAttachment(Parcel in) {
        spaceId = in.readString();
        fileName = in.readString();
        id = in.readString();
        url = in.readString();
        fileId = in.readString();
    }

    public static final Creator<UploadAttachment> CREATOR = new Creator<UploadAttachment>() {
        @Override
        public UploadAttachment createFromParcel(Parcel in) {
            return new UploadAttachment(in);
        }

        @Override
        public UploadAttachment[] newArray(int size) {
            return new UploadAttachment[size];
        }
    };

    /**
     * Callers read and set these public fields directly, since no accessors exist.
     */
    public String spaceId;
    public String fileName;
    public String id;
    public String url;
    public String fileId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(spaceId);
        dest.writeString(fileName);
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(fileId);
    }
}
