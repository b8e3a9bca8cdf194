/*
 * Stores whether a user is followed and whether a domain is followed, and passes both flags
 * through an Android Parcel as single bytes.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

public class UserState implements Parcelable {

    private boolean isUserFollow;
    private boolean isDomainFollow;

    public UserState(Parcel in) {
        // Reads user-follow and then domain-follow, the same order writeToParcel writes them. Any
        // nonzero byte counts as true.
        isUserFollow = in.readByte() != 0;
        isDomainFollow = in.readByte() != 0;
    }

    public static final Creator<UserState> CREATOR = new Creator<UserState>() {
        @Override
        public UserState createFromParcel(Parcel in) {
            return new UserState(in);
        }

        @Override
        public UserState[] newArray(int size) {
            return new UserState[size];
        }
    };

    public boolean isUserFollow() {
        return isUserFollow;
    }

    public boolean isDomainFollow() {
        return isDomainFollow;
    }

    public void setUserFollow(boolean userFollow) {
        isUserFollow = userFollow;
    }

    public void setDomainFollow(boolean domainFollow) {
        isDomainFollow = domainFollow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as a single byte, 1 for true and 0 for false, which the parcel
        // constructor turns back into booleans.
        dest.writeByte((byte) (isUserFollow ? 1 : 0));
        dest.writeByte((byte) (isDomainFollow ? 1 : 0));
    }
}
