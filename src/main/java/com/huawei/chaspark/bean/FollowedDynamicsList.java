/*
 * Bundles an update count string with a list of RecommendedArticles and carries both across
 * components as a Parcelable. The parcel holds updateCount first and then the typed list, and the
 * constructor reads them back in that order using RecommendedArticles.CREATOR.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FollowedDynamicsList implements Parcelable {
    public static final Parcelable.Creator<FollowedDynamicsList> CREATOR = new Parcelable.Creator<FollowedDynamicsList>() {
        @Override // android.os.Parcelable.Creator
        public FollowedDynamicsList createFromParcel(Parcel parcel) {
            return new FollowedDynamicsList(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public FollowedDynamicsList[] newArray(int size) {
            return new FollowedDynamicsList[size];
        }
    };
    private List<RecommendedArticles> aggregateList;
    private String updateCount;

    /**
     * The read order must match writeToParcel: updateCount first, then the list.
     */
    public FollowedDynamicsList(Parcel parcel) {
        this.updateCount = parcel.readString();
        // createTypedArrayList returns null when writeTypedList was given a null list, so
        // aggregateList can be null after a round trip.
        this.aggregateList = parcel.createTypedArrayList(RecommendedArticles.CREATOR);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public List<RecommendedArticles> getAggregateList() {
        return this.aggregateList;
    }

    public String getUpdateCount() {
        return this.updateCount;
    }

    public void setAggregateList(List<RecommendedArticles> aggregateList) {
        this.aggregateList = aggregateList;
    }

    public void setUpdateCount(String updateCount) {
        this.updateCount = updateCount;
    }

    /**
     * writeTypedList stores the list size followed by each element, without class names. That is
     * why the reader has to supply RecommendedArticles.CREATOR explicitly.
     */
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.updateCount);
        parcel.writeTypedList(this.aggregateList);
    }
}
