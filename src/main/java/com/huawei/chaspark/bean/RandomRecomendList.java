/*
 * Groups three lists of RandomRecomend from the beansecond package, for articles, videos and
 * activities. They move through a Parcel as three typed lists in the order list, video, activity.
 * Each getter returns the stored list, or a new empty ArrayList when the field is null. That empty
 * list is not kept, so items added to it are lost. The constructor and writeToParcel must keep the
 * same order, because the lists carry no field names.
 */
package com.huawei.chaspark.bean;

import com.huawei.chaspark.beansecond.RandomRecomendIdList;

import com.huawei.chaspark.beansecond.RandomRecomend;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RandomRecomendList implements Parcelable {
    public List<RandomRecomend> list;
    public List<RandomRecomend> video;
    public List<RandomRecomend> activity;

    public RandomRecomendList(Parcel in) {
        // Each list is rebuilt element by element with RandomRecomend.CREATOR; a list written as
        // null stays null until a getter replaces it with an empty one.
        list = in.createTypedArrayList(RandomRecomend.CREATOR);
        video = in.createTypedArrayList(RandomRecomend.CREATOR);
        activity = in.createTypedArrayList(RandomRecomend.CREATOR);
    }

    public static final Creator<RandomRecomendList> CREATOR = new Creator<RandomRecomendList>() {
        @Override
        public RandomRecomendList createFromParcel(Parcel in) {
            return new RandomRecomendList(in);
        }

        @Override
        public RandomRecomendList[] newArray(int size) {
            return new RandomRecomendList[size];
        }
    };

    /**
     * 如果list为null，返回一个新的空列表
     *
     * @return 文章
     */
    public List<RandomRecomend> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<RandomRecomend> list) {
        this.list = list;
    }

    /**
     * 如果video为null，返回一个新的空列表
     *
     * @return 视频
     */
    public List<RandomRecomend> getVideo() {
        return video == null ? new ArrayList<>() : video;
    }

    public void setVideo(List<RandomRecomend> video) {
        this.video = video;
    }

    /**
     * 如果activity为null，返回一个新的空列表
     *
     * @return 活动
     */
    public List<RandomRecomend> getActivity() {
        return activity == null ? new ArrayList<>() : activity;
    }

    public void setActivity(List<RandomRecomend> activity) {
        this.activity = activity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order list, video, activity must match the three reads in the constructor.
        dest.writeTypedList(list);
        dest.writeTypedList(video);
        dest.writeTypedList(activity);
    }
}
