/*
 * Once built, an instance cannot be changed, and it can only be built from a Parcel. id and then
 * name travel as two strings, in the same order on write and on read.
 */
package com.huawei.chaspark.ui.main.video.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频所属领域
 */
public class VideoDomainsBean implements Parcelable {
    private String id;
    private String name;

    public VideoDomainsBean(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    /**
     * Android finds the Parcelable factory through this public static field named CREATOR.
     */
    public static final Creator<VideoDomainsBean> CREATOR = new Creator<VideoDomainsBean>() {
        @Override
        public VideoDomainsBean createFromParcel(Parcel in) {
            return new VideoDomainsBean(in);
        }

        @Override
        public VideoDomainsBean[] newArray(int size) {
            return new VideoDomainsBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
