/*
 * Holds one page of AcademicHotspot records together with paging figures (pages, total, size,
 * current). The figures are kept as strings and never parsed here. The page is passed between
 * Android components as a Parcelable.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AcademicHotspotList implements Parcelable {
    /**
     * Android's factory for rebuilding pages. newArray only allocates an array of null slots.
     */
    public static final Creator<AcademicHotspotList> CREATOR = new Creator<AcademicHotspotList>() {
        @Override

        public AcademicHotspotList createFromParcel(Parcel in) {
            return new AcademicHotspotList(in);
        }


        @Override
        public AcademicHotspotList[] newArray(int size) {
            return new AcademicHotspotList[size];
        }
    };

    private String pages;
    private List<AcademicHotspot> records;
    private String total;
    private String size;
    private String current;

    /**
     * Fields are read in the same order writeToParcel writes them. Records are rebuilt one by one
     * through AcademicHotspot.CREATOR, so each element runs AcademicHotspot's Parcel constructor,
     * and a null list stays null.
     */
    public AcademicHotspotList(Parcel in) {
        pages = in.readString();
        records = in.createTypedArrayList(AcademicHotspot.CREATOR);
        total = in.readString();
        size = in.readString();
        current = in.readString();
    }

    public String getCurrent() {
        return this.current;
    }

    public String getPages() {
        return this.pages;
    }

    /**
     * This returns the stored list itself, not a copy, so changes to it change this page. It may
     * be null.
     */
    public List<AcademicHotspot> getRecords() {
        return this.records;
    }

    public String getSize() {
        return this.size;
    }

    public String getTotal() {
        return this.total;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public void setRecords(List<AcademicHotspot> records) {
        this.records = records;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pages);
        // Each record's own writeToParcel runs here, nested inside this page's parcel.
        dest.writeTypedList(records);
        dest.writeString(total);
        dest.writeString(size);
        dest.writeString(current);
    }

}
