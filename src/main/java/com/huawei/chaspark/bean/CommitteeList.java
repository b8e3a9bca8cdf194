/*
 * Wraps a list of FilterItem objects so the whole list can pass through an Android Parcel. The
 * list is written and read with FilterItem's own CREATOR, so FilterItem must remain Parcelable.
 * The only constructor reads from a Parcel.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.chaspark.beansecond.FilterItem;

import java.util.List;

public class CommitteeList implements Parcelable {
    public List<FilterItem> committee;

    public int describeContents() {
        return 0;
    }

    public CommitteeList(Parcel parcel) {
        // A null list written by writeTypedList reads back as null, not as an empty list.
        this.committee = parcel.createTypedArrayList(FilterItem.CREATOR);
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(this.committee);
    }

    public static final Creator<CommitteeList> CREATOR = new Creator<CommitteeList>() {
        public CommitteeList createFromParcel(Parcel parcel) {
            return new CommitteeList(parcel);
        }

        public CommitteeList[] newArray(int i) {
            return new CommitteeList[i];
        }
    };

    public List<FilterItem> getCommittee() {
        return this.committee;
    }

    public void setCommittee(List<FilterItem> committee) {
        this.committee = committee;
    }
}
