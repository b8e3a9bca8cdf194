/*
 * Bundles three string lists, named list, video and activity, so they can travel in a Parcel or be
 * built directly from three lists. The parcel form writes and reads the lists in the fixed order
 * list, video, activity. Any new field has to be added at the same spot in both writeToParcel and
 * the Parcel constructor.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 自定义封装推荐类型实体类
 */
public class RequestRandomRecomendId implements Parcelable {
    public List<String> list;
    public List<String> video;
    public List<String> activity;

    public RequestRandomRecomendId(Parcel in) {
        list = in.createStringArrayList();
        video = in.createStringArrayList();
        activity = in.createStringArrayList();
    }

    /**
     * Keeps the caller's list references as given without copying, so later changes to those lists
     * show through the getters.
     */
    public RequestRandomRecomendId(List<String> jumpList, List<String> jumpVideo, List<String> jumpActivity) {
        this.list = jumpList;
        this.video = jumpVideo;
        this.activity = jumpActivity;
    }

    public static final Creator<RequestRandomRecomendId> CREATOR = new Creator<RequestRandomRecomendId>() {
        @Override
        public RequestRandomRecomendId createFromParcel(Parcel in) {
            return new RequestRandomRecomendId(in);
        }

        @Override
        public RequestRandomRecomendId[] newArray(int size) {
            return new RequestRandomRecomendId[size];
        }
    };

    public List<String> getActivity() {
        return activity;
    }

    public List<String> getList() {
        return list;
    }

    public List<String> getVideo() {
        return video;
    }

    public void setActivity(List<String> activity) {
        this.activity = activity;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setVideo(List<String> video) {
        this.video = video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList accepts null and the matching createStringArrayList then returns null,
        // so an absent list survives the round trip as null.
        dest.writeStringList(list);
        dest.writeStringList(video);
        dest.writeStringList(activity);
    }
}
