/*
 * Holds three lists of string ids, named list, video and activity, and parcels them as three
 * string lists in that fixed order. The list constructor takes its arguments in the same order.
 * The Parcel constructor at the end of the class reads them back in the order writeToParcel wrote
 * them.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RequestRandomRecomendId implements Parcelable {
    private List<String> activity;
    private List<String> list;
    private List<String> video;

    /**
     * Stores the given references without copying them, so a caller that later changes one of
     * these lists changes this object as well.
     */
    public RequestRandomRecomendId(List<String> list, List<String> video, List<String> activity) {
        this.list = list;
        this.video = video;
        this.activity = activity;
    }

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
        dest.writeStringList(list);
        dest.writeStringList(video);
        dest.writeStringList(activity);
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

    /**
     * A null list written by writeStringList reads back as null, so any of the three getters may
     * return null after a round trip.
     */
    public RequestRandomRecomendId(Parcel in) {
        list = in.createStringArrayList();
        video = in.createStringArrayList();
        activity = in.createStringArrayList();
    }
}
