/*
 * Describes one downloaded file for a management list: name, time and size as display strings, its
 * parent path, and selection and error flags. It is filled through setters after the no-argument
 * constructor, or rebuilt from a Parcel.
 */
package com.huawei.chaspark.ui.main.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DownLoadManageBean implements Parcelable {
    private String name;
    private String time;
    private String size;

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * UI state flags, parceled as bytes so they survive a round trip.
     */
    private boolean isSelect;
    private boolean isError;
    private String parentPath;

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is name, time, size, isSelect, isError, parentPath. The Parcel constructor reads
     * the same order, so any change must be made in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(time);
        dest.writeString(size);
        dest.writeByte((byte) (isSelect?1:0));
        dest.writeByte((byte) (isError?1:0));
        dest.writeString(parentPath);

    }

    public static final Creator<DownLoadManageBean> CREATOR = new Creator<DownLoadManageBean>() {
        @Override
        public DownLoadManageBean createFromParcel(Parcel in) {
            return new DownLoadManageBean(in);
        }

        @Override
        public DownLoadManageBean[] newArray(int size) {
            return new DownLoadManageBean[size];
        }
    };

    /**
     * Leaves every field null or false until setters run.
     */
    public DownLoadManageBean(){}

    public DownLoadManageBean(Parcel in) {
        this.name=in.readString();
        this.time=in.readString();
        this.size=in.readString();
        this.isSelect=in.readByte()!=0;
        this.isError=in.readByte()!=0;
        this.parentPath=in.readString();
    }
}
