/*
 * Holds a version string and three lists of id strings for articles, activities and videos. They
 * pass through a Parcel as versionNo followed by the three String lists. The list getters never
 * return null; when a field is null they return a new empty ArrayList. That list is not stored, so
 * adding to it leaves the object unchanged, and a setter is needed to keep a list.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RandomRecomendIdList implements Parcelable {
    /**
     * 版本信息
     */
    public String versionNo;
    /**
     * 文章
     */
    public List<String> list;
    /**
     * 活动
     */
    public List<String> activity;
    /**
     * 视频
     */
    public List<String> video;

    public RandomRecomendIdList(Parcel in) {
        versionNo = in.readString();
        // A list written as null reads back as null here; the getters hide that from callers.
        list = in.createStringArrayList();
        activity = in.createStringArrayList();
        video = in.createStringArrayList();
    }

    public static final Creator<RandomRecomendIdList> CREATOR = new Creator<RandomRecomendIdList>() {
        @Override
        public RandomRecomendIdList createFromParcel(Parcel in) {
            return new RandomRecomendIdList(in);
        }

        @Override
        public RandomRecomendIdList[] newArray(int size) {
            return new RandomRecomendIdList[size];
        }
    };

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    /**
     * 如果list为null，返回一个新的空列表
     *
     * @return 文章id
     */
    public List<String> getList() {
        // A list that is present is returned as the same reference, so changes to it change this
        // object.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * 如果activity为null，返回一个新的空列表
     *
     * @return 活动id
     */
    public List<String> getActivity() {
        return activity == null ? new ArrayList<>() : activity;
    }

    public void setActivity(List<String> activity) {
        this.activity = activity;
    }

    /**
     * 如果video为null，返回一个新的空列表
     *
     * @return 视频id
     */
    public List<String> getVideo() {
        return video == null ? new ArrayList<>() : video;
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
        dest.writeString(versionNo);
        // Writes list, activity and video in the order the constructor reads them.
        // RandomRecomendList uses a different order: list, video, activity.
        dest.writeStringList(list);
        dest.writeStringList(activity);
        dest.writeStringList(video);
    }
}
