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

    public VideoCreatorBean(Parcel in) {
        nid = in.readString();
        name = in.readString();
        headImg = in.readString();
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nid);
        dest.writeString(name);
        dest.writeString(headImg);
    }
}
