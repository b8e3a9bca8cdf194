/*
 * Wraps a single link string so it can be sent through a Parcel; writeToParcel writes that one
 * string and the Parcel constructor reads it back, with a null link surviving the round trip as
 * null.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

public final class RacesLink implements Parcelable {
    private String racesLink;

    public RacesLink(Parcel in) {
        this.racesLink = in.readString();
    }

    public String getRacesLink() {
        return racesLink;
    }

    public void setRacesLink(String racesLink) {
        this.racesLink = racesLink;
    }

    public static final Creator<RacesLink> CREATOR = new Creator<RacesLink>() {
        @Override
        public RacesLink createFromParcel(Parcel source) {
            return new RacesLink(source);
        }

        @Override
        public RacesLink[] newArray(int size) {
            return new RacesLink[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay the only value written, since the Parcel constructor reads exactly one string.
        dest.writeString(this.racesLink);
    }
}
