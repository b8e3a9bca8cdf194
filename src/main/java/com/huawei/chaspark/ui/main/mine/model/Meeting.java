/*
 * The Parcel constructor reads systemId, officialName and then one byte, in exactly the order
 * writeToParcel writes them, so changing the order on either side alone would shift every field.
 * Instances here are built only from a Parcel.
 */
package com.huawei.chaspark.ui.main.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One meeting of the user's meeting list: its system id, its official name, and whether the user
 * manages it as a speaker. Parceled in field order.
 */
public class Meeting implements Parcelable {

    public String systemId;
    public String officialName;
    public boolean isSpeakerManage;

    public Meeting(Parcel parcel) {
        systemId = parcel.readString();
        officialName = parcel.readString();
        // The flag is sent as a single byte, 1 for true and 0 for false. When it is read back, any
        // nonzero byte counts as true.
        isSpeakerManage = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(systemId);
        parcel.writeString(officialName);
        parcel.writeByte((byte) (isSpeakerManage ? 1 : 0));
    }

    /**
     * Android finds the Parcelable factory through a public static field with exactly this name,
     * so renaming it breaks unparceling.
     */
    public static final Creator<Meeting> CREATOR = new Creator<Meeting>() {
        @Override
        public Meeting createFromParcel(Parcel in) {
            return new Meeting(in);
        }

        @Override
        public Meeting[] newArray(int size) {
            return new Meeting[size];
        }
    };
}
