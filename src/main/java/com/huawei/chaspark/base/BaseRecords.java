/*
 * Holds one page of a paged result: string counters for the current page, page count, page size
 * and total, the item list, and two display flags. It can travel in a Parcel, and the constructor
 * reads fields in exactly the order writeToParcel writes them.
 */
package com.huawei.chaspark.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BaseRecords<T> implements Parcelable {

    private String current;
    private String pages;
    private List<T> records;
    private String size;
    private String total;
    private boolean isShowUserCard;
    private boolean isShowVideoCard;

    /**
     * Reads must follow writeToParcel's order exactly: pages, total, size and current, then the
     * two flags as bytes. Changing one side without the other shifts every later field. records is
     * not read here, so it stays null.
     */
    public BaseRecords(Parcel in) {
        pages = in.readString();
        total = in.readString();
        size = in.readString();
        current = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        isShowUserCard = in.readByte() != 0;
        isShowVideoCard = in.readByte() != 0;
    }

    /**
     * The Parcelable framework uses this to rebuild instances. newArray returns an array of the
     * given length filled with nulls.
     */
    public static final Creator<BaseRecords> CREATOR = new Creator<BaseRecords>() {
        @Override
        public BaseRecords createFromParcel(Parcel in) {
            return new BaseRecords(in);
        }

        @Override
        public BaseRecords[] newArray(int size) {
            return new BaseRecords[size];
        }
    };

    /**
     * Leaves every field null or false until the setters fill them.
     */
    public BaseRecords() {

    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public boolean isShowUserCard() {
        return isShowUserCard;
    }

    public void setShowUserCard(boolean showUserCard) {
        isShowUserCard = showUserCard;
    }

    public boolean isShowVideoCard() {
        return isShowVideoCard;
    }

    public void setShowVideoCard(boolean showVideoCard) {
        isShowVideoCard = showVideoCard;
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pages);
        dest.writeString(total);
        dest.writeString(size);
        dest.writeString(current);
        dest.writeByte((byte) (isShowUserCard ? 1 : 0));
        dest.writeByte((byte) (isShowVideoCard ? 1 : 0));
    }
}
