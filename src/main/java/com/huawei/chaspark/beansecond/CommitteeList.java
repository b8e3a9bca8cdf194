/*
 * Wraps a list of FilterItem objects so it can be sent as one Parcelable; the code here creates
 * instances only from a Parcel.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * description  CommitteeList
 */
public class CommitteeList implements Parcelable {
    private List<FilterItem> committee;

    public CommitteeList(Parcel in) {
        // Pairs with writeTypedList below. A list written as null comes back as null rather than
        // empty, and each element is rebuilt through FilterItem.CREATOR.
        committee = in.createTypedArrayList(FilterItem.CREATOR);
    }

    public static final Creator<CommitteeList> CREATOR = new Creator<CommitteeList>() {
        @Override
        public CommitteeList createFromParcel(Parcel in) {
            return new CommitteeList(in);
        }

        @Override
        public CommitteeList[] newArray(int size) {
            return new CommitteeList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<FilterItem> getCommittee() {
        return committee;
    }

    public void setCommittee(List<FilterItem> committee) {
        this.committee = committee;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count, then each FilterItem in list order.
        dest.writeTypedList(committee);
    }
}
