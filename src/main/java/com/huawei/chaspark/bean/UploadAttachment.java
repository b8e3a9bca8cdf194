/*
 * Carries an uploaded file's identifiers and URL across Android process or component boundaries
 * through Parcelable. writeToParcel flattens the five strings, and CREATOR rebuilds an instance
 * through the Parcel constructor.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadAttachment implements Parcelable {
    public String spaceId;
    public String fileName;
    public String id;
    public String url;
    public String fileId;

    /**
     * The fields must be read in exactly the order writeToParcel writes them, because a Parcel has
     * no field names and any reordering shifts every value.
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

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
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
