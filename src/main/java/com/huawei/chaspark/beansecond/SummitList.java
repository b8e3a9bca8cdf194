/*
 * Wraps a list of FilterItem objects so it can be passed through an Android Parcel, with
 * FilterItem.CREATOR rebuilding each element.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SummitList implements Parcelable {
    private List<FilterItem> summit;

    /**
     * Starts with an empty mutable list, so getSummit returns a list that can be added to rather
     * than null.
     */
    public SummitList() {
        summit = new ArrayList<>();
    }

    public SummitList(Parcel in) {
        summit = in.createTypedArrayList(FilterItem.CREATOR);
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
        // writeTypedList pairs with createTypedArrayList in the parcel constructor. A null list
        // set through setSummit comes back as null.
        dest.writeTypedList(summit);
    }
}
