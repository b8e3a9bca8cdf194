/*
 * Wraps one activity link string so it can be passed as a Parcelable, writing and reading that
 * single field as one string. The class is final, so no subclass can add to its parcel layout.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class RacesLink implements Parcelable {

    /**
     * 活动url
     */
    public String racesLink;

    public RacesLink(Parcel in) {
        // A link written as null is read back as null.
        racesLink = in.readString();
    }

    public static final Creator<RacesLink> CREATOR = new Creator<RacesLink>() {
        @Override
        public RacesLink createFromParcel(Parcel in) {
            return new RacesLink(in);
        }

        @Override
        public RacesLink[] newArray(int size) {
            return new RacesLink[size];
        }
    };

    public String getRacesLink() {
        return racesLink;
    }

    public void setRacesLink(String racesLink) {
        this.racesLink = racesLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(racesLink);
    }
}
