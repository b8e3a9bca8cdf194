/*
 * Holds two follow flags, one for the user and one for the domain, and carries them across a
 * Parcel. Each flag is written as a single byte, 1 or 0, user flag first. On reading, any nonzero
 * byte counts as true, so the constructor must read the bytes in the same order they were written.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserState implements Parcelable {
    public boolean isUserFollow;
    public boolean isDomainFollow;

    /**
     * The only constructor reads from a Parcel, so an instance cannot be created without one.
     */
    public UserState(Parcel parcel) {
        isUserFollow = parcel.readByte() != 0;
        isDomainFollow = parcel.readByte() != 0;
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

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isDomainFollow() {
        return isDomainFollow;
    }

    public boolean isUserFollow() {
        return isUserFollow;
    }

    public void setDomainFollow(boolean domainFollow) {
        isDomainFollow = domainFollow;
    }

    public void setUserFollow(boolean userFollow) {
        isUserFollow = userFollow;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isUserFollow ? 1 : 0));
        dest.writeByte((byte) (isDomainFollow ? 1 : 0));
    }
}
