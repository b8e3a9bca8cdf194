/*
 * Wraps a list of FilterItem objects so the whole list can travel in a Parcel. writeToParcel
 * writes it with writeTypedList, and the Parcel constructor rebuilds each element with
 * FilterItem.CREATOR.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.chaspark.beansecond.FilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索精选页的峰会数据实体类
 */
public class SummitList implements Parcelable {

    public List<FilterItem> summit;

    /**
     * Starts with an empty list so getSummit on a fresh instance is not null; the Parcel
     * constructor and setSummit can still leave it null.
     */
    public SummitList() {
        super();
        this.summit = new ArrayList<FilterItem>();
    }

    public SummitList(Parcel in) {
        summit=in.createTypedArrayList(FilterItem.CREATOR);
    }

    public static final Creator<SummitList> CREATOR = new Creator<SummitList>() {
        @Override
        public SummitList createFromParcel(Parcel in) {
            return new SummitList(in);
        }

        @Override
        public SummitList[] newArray(int size) {
            return new SummitList[size];
        }
    };

    public List<FilterItem> getSummit() {
        return summit;
    }

    public void setSummit(List<FilterItem> summit) {
        this.summit = summit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(summit);
    }

}
