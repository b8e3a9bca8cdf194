/*
 * Presenter record parceled as only w3id and name, in that order on both sides. headImg and nid
 * are not in the stream, so an instance rebuilt from a Parcel has both as null.
 */
package com.huawei.chaspark.ui.main.video.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频演讲者
 */
public class VideoPresentersBean implements Parcelable {

    /**
     * Typed as Object and settable, but neither headImg nor nid is written to the parcel.
     */
    private Object headImg;
    private Object nid;
    private String w3id;
    private String name;

    /**
     * Reads w3id then name, the order writeToParcel uses; the other fields stay null.
     */
    public VideoPresentersBean(Parcel in) {
        w3id = in.readString();
        name = in.readString();
    }

    public static final Creator<VideoPresentersBean> CREATOR = new Creator<VideoPresentersBean>() {
        @Override
        public VideoPresentersBean createFromParcel(Parcel in) {
            return new VideoPresentersBean(in);
        }

        @Override
        public VideoPresentersBean[] newArray(int size) {
            return new VideoPresentersBean[size];
        }
    };

    public Object getHeadImg() {
        return headImg;
    }

    public String getName() {
        return name;
    }

    public Object getNid() {
        return nid;
    }

    public String getW3id() {
        return w3id;
    }

    public void setHeadImg(Object headImg) {
        this.headImg = headImg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNid(Object nid) {
        this.nid = nid;
    }

    public void setW3id(String w3id) {
        this.w3id = w3id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(w3id);
        dest.writeString(name);
    }
}
