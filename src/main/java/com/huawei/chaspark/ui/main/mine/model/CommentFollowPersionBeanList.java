/*
 * Holds three lists of CommentFollowPersonBean with getters and setters, but parcels only the
 * follows list, so records and contacts are null after a round trip through a Parcel.
 */
package com.huawei.chaspark.ui.main.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommentFollowPersionBeanList implements Parcelable {

    private List<CommentFollowPersonBean> records;
    private List<CommentFollowPersonBean> contacts;
    private List<CommentFollowPersonBean> follows;



    /**
     * Reads follows with the element CREATOR and must stay paired with writeTypedList in
     * writeToParcel.
     */
    public CommentFollowPersionBeanList(Parcel in) {
        follows = in.createTypedArrayList(CommentFollowPersonBean.CREATOR);
    }

    public static final Creator<CommentFollowPersionBeanList> CREATOR = new Creator<CommentFollowPersionBeanList>() {
        @Override
        public CommentFollowPersionBeanList createFromParcel(Parcel in) {
            return new CommentFollowPersionBeanList(in);
        }

        @Override
        public CommentFollowPersionBeanList[] newArray(int size) {
            return new CommentFollowPersionBeanList[size];
        }
    };



    public List<CommentFollowPersonBean> getContacts() {
        return contacts;
    }

    public List<CommentFollowPersonBean> getFollows() {
        return follows;
    }

    public List<CommentFollowPersonBean> getRecords() {
        return records;
    }

    public void setContacts(List<CommentFollowPersonBean> contacts) {
        this.contacts = contacts;
    }

    public void setFollows(List<CommentFollowPersonBean> follows) {
        this.follows = follows;
    }

    public void setRecords(List<CommentFollowPersonBean> records) {
        this.records = records;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only follows, the one field the Parcel constructor reads back.
        dest.writeTypedList(follows);
    }
}
