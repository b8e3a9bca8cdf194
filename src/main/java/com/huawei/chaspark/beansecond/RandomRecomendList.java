/*
 * Groups recommended items into three lists, list, video and activity, that can be filled by
 * setters, created empty through createEmpty, or rebuilt from a Parcel. Each list is parcelled as
 * a typed list of RandomRecomend in the order list, video, activity, and each getter turns a null
 * field into a new empty list.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RandomRecomendList implements Parcelable {
    private List<RandomRecomend> list;

    private List<RandomRecomend> video;

    private List<RandomRecomend> activity;

    /**
     * Unlike the no-argument constructor, which leaves all three fields null, this sets each field
     * to its own mutable ArrayList. The getters then return the stored lists, and items added
     * through them are kept.
     */
    public static RandomRecomendList createEmpty() {
        RandomRecomendList empty = new RandomRecomendList();
        empty.list = new ArrayList<>();
        empty.video = new ArrayList<>();
        empty.activity = new ArrayList<>();
        return empty;
    }

    public RandomRecomendList(Parcel in) {
        // Each element is rebuilt by RandomRecomend.CREATOR, so the nested item's own field order
        // also has to hold for this to read correctly.
        this.list = in.createTypedArrayList(RandomRecomend.CREATOR);
        this.video = in.createTypedArrayList(RandomRecomend.CREATOR);
        this.activity = in.createTypedArrayList(RandomRecomend.CREATOR);
    }

    public RandomRecomendList() {
    }

    public static final Creator<RandomRecomendList> CREATOR = new Creator<RandomRecomendList>() {
        @Override
        public RandomRecomendList createFromParcel(Parcel source) {
            return new RandomRecomendList(source);
        }

        @Override
        public RandomRecomendList[] newArray(int size) {
            return new RandomRecomendList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
        dest.writeTypedList(this.video);
        dest.writeTypedList(this.activity);
    }

    public List<RandomRecomend> getActivity() {
        return activity == null ? new ArrayList<>() : activity;
    }

    public List<RandomRecomend> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public List<RandomRecomend> getVideo() {
        return video == null ? new ArrayList<>() : video;
    }

    public void setActivity(List<RandomRecomend> activity) {
        this.activity = activity;
    }

    public void setList(List<RandomRecomend> list) {
        this.list = list;
    }

    public void setVideo(List<RandomRecomend> video) {
        this.video = video;
    }
}
