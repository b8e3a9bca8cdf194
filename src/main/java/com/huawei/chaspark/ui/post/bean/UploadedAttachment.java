/*
 * Holds the server-side identifiers, file name and url of an uploaded attachment. It can pass them
 * through an Android Parcel as five strings in a fixed order.
 */
package com.huawei.chaspark.ui.post.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class UploadedAttachment implements Parcelable {
    public static final Creator<UploadedAttachment> CREATOR = new Creator<UploadedAttachment>() {
        @Override
        public UploadedAttachment createFromParcel(Parcel in) {
            return new UploadedAttachment(in);
        }

        @Override
        public UploadedAttachment[] newArray(int size) {
            return new UploadedAttachment[size];
        }
    };

    public String fileId;
    public String fileName;
    public String id;
    public String spaceId;
    public String url;

    public UploadedAttachment() {
    }

    /**
     * Reads in writeToParcel's order, fileId, fileName, id, spaceId and then url; any mismatch
     * would move values into the wrong fields.
     */
    public UploadedAttachment(Parcel in) {
        fileId = in.readString();
        fileName = in.readString();
        id = in.readString();
        spaceId = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileId);
        dest.writeString(fileName);
        dest.writeString(id);
        dest.writeString(spaceId);
        dest.writeString(url);
    }
}
