/*
 * A page of Meeting records plus paging counters (current, pages, size, total), parceled in field
 * order.
 */
package com.huawei.chaspark.ui.main.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MeetingList implements Parcelable {

    public int current;
    public int pages;
    public int size;
    public int total;
    public List<Meeting> records;

    /**
     * Reads the four ints, then the records, in the order writeToParcel writes them.
     */
    public MeetingList(Parcel parcel) {
        current = parcel.readInt();
        pages = parcel.readInt();
        size = parcel.readInt();
        total = parcel.readInt();
        records = parcel.createTypedArrayList(Meeting.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(current);
        parcel.writeInt(pages);
        parcel.writeInt(size);
        parcel.writeInt(total);
        // writeTypedList pairs with createTypedArrayList and Meeting.CREATOR; a null list is
        // written as a marker and read back as null.
        parcel.writeTypedList(records);
    }

    public static final Creator<MeetingList> CREATOR = new Creator<MeetingList>() {
        @Override
        public MeetingList createFromParcel(Parcel in) {
            return new MeetingList(in);
        }

        @Override
        public MeetingList[] newArray(int size) {
            return new MeetingList[size];
        }
    };
}
