/*
 * Wraps a list of RacesItem records together with four text values (current, pages, size, total)
 * and passes them between components as a Parcelable. writeToParcel writes the four strings and
 * then the typed list, and the Parcel constructor reads them back in that same order.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RacesList implements Parcelable {
    /**
     * current, pages, size and total are kept as strings and never parsed here. Callers that need
     * numbers must convert them.
     */
    public String current;
    public String pages;
    public String size;
    public String total;
    public List<RacesItem> records;

    public RacesList(Parcel in) {
        current = in.readString();
        pages = in.readString();
        size = in.readString();
        total = in.readString();
        // Each record is rebuilt through RacesItem.CREATOR. A null list written by writeTypedList
        // returns as null, not as an empty list.
        records = in.createTypedArrayList(RacesItem.CREATOR);
    }

    public static final Creator<RacesList> CREATOR = new Creator<RacesList>() {
        @Override
        public RacesList createFromParcel(Parcel in) {
            return new RacesList(in);
        }

        @Override
        public RacesList[] newArray(int size) {
            return new RacesList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(current);
        dest.writeString(pages);
        dest.writeString(size);
        dest.writeString(total);
        // Writes the list size and then each RacesItem through its own writeToParcel. A null list
        // is written as -1.
        dest.writeTypedList(records);
    }

    public String getCurrent() {
        return current;
    }

    public String getPages() {
        return pages;
    }

    public List<RacesItem> getRecords() {
        return records;
    }

    public String getSize() {
        return size;
    }

    public String getTotal() {
        return total;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public void setRecords(List<RacesItem> records) {
        this.records = records;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
