/*
 * Once built, an instance cannot be changed: it has only the Parcel constructor and getters.
 * writeToParcel writes nid, name, headImg and signature as strings and then type as an int, the
 * same order in which the constructor reads them.
 */
package com.huawei.chaspark.ui.main.video.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频创作者
 */
public class VideoCreatorBean implements Parcelable {
    private String nid;
    private String name;
    private String headImg;
    private String signature;
    private int type;

    public VideoCreatorBean(Parcel in) {
        nid = in.readString();
        name = in.readString();
        headImg = in.readString();
        signature = in.readString();
        // type is read last, as an int. Any change to the write order must be made in the
        // constructor as well.
        type = in.readInt();
    }

    /**
     * Android finds the Parcelable factory through this public static field named CREATOR, so
     * renaming it breaks unparceling.
     */
    public static final Creator<VideoCreatorBean> CREATOR = new Creator<VideoCreatorBean>() {
        @Override
        public VideoCreatorBean createFromParcel(Parcel in) {
            return new VideoCreatorBean(in);
        }

        @Override
        public VideoCreatorBean[] newArray(int size) {
            return new VideoCreatorBean[size];
        }
    };

    public String getNid() {
        return nid;
    }

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getSignature() {
        return signature;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nid);
        dest.writeString(name);
        dest.writeString(headImg);
        dest.writeString(signature);
        dest.writeInt(type);
    }
}
