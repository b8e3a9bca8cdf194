/*
 * Holds a version string plus three string lists named list, activity and video, and parcels them
 * in the order versionNo, list, activity, video. The list getters never return null: a missing
 * list is replaced by a fresh empty ArrayList on each call.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RandomRecomendIdList implements Parcelable {
    private String versionNo;

    private List<String> list;

    private List<String> activity;

    private List<String> video;

    public RandomRecomendIdList(Parcel in) {
        this.versionNo = in.readString();
        this.list = in.createStringArrayList();
        this.activity = in.createStringArrayList();
        this.video = in.createStringArrayList();
    }

    public static final Creator<RandomRecomendIdList> CREATOR = new Creator<RandomRecomendIdList>() {
        @Override
        public RandomRecomendIdList createFromParcel(Parcel source) {
            return new RandomRecomendIdList(source);
        }

        @Override
        public RandomRecomendIdList[] newArray(int size) {
            return new RandomRecomendIdList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.versionNo);
        // writeStringList writes -1 for a null list, so a null field comes back null from
        // createStringArrayList, and the getters still mask it.
        dest.writeStringList(this.list);
        dest.writeStringList(this.activity);
        dest.writeStringList(this.video);
    }

    public List<String> getActivity() {
        // The fallback list is new on each call and is not stored, so adding to it when activity
        // is null changes nothing in this object; call setActivity to keep a list.
        return activity == null ? new ArrayList<>() : activity;
    }

    public List<String> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public List<String> getVideo() {
        return video == null ? new ArrayList<>() : video;
    }

    public void setActivity(List<String> activity) {
        this.activity = activity;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public void setVideo(List<String> video) {
        this.video = video;
    }
}
