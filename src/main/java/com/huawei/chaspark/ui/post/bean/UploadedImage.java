/*
 * Pairs a local source file with the name, id and url of its uploaded image, and can pass them
 * through an Android Parcel.
 */
package com.huawei.chaspark.ui.post.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public final class UploadedImage implements Parcelable {
    public static final Creator<UploadedImage> CREATOR = new Creator<UploadedImage>() {
        @Override
        public UploadedImage createFromParcel(Parcel in) {
            return new UploadedImage(in);
        }

        @Override
        public UploadedImage[] newArray(int size) {
            return new UploadedImage[size];
        }
    };

    public File srcFile;
    public String fileName;
    public String id;
    public String imageUrl;

    public UploadedImage() {
    }

    public UploadedImage(Parcel in) {
        // The File goes through Java serialization because Parcel has no direct File support; a
        // null srcFile is written as null and reads back as null.
        srcFile = (File) in.readSerializable();
        fileName = in.readString();
        id = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(srcFile);
        dest.writeString(fileName);
        dest.writeString(id);
        dest.writeString(imageUrl);
    }
}
