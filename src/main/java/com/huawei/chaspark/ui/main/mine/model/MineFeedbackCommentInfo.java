/*
 * Describes one screenshot attached to a feedback, question or complaint entry: its file name, an
 * id and a sort position. Parcelable support lets lists of them be passed between screens.
 */
package com.huawei.chaspark.ui.main.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 提出问题/意见反馈/投诉列表截图信息
 */
public class MineFeedbackCommentInfo implements Parcelable {
    private String fileName;
    private String id;
    private int sort;

    /**
     * The order must match writeToParcel: fileName, then id, then sort as an int.
     */
    public MineFeedbackCommentInfo(Parcel in) {
        fileName = in.readString();
        id = in.readString();
        sort = in.readInt();
    }

    /**
     * Builds an entry before any id is known. id stays null until setId is called or the object is
     * rebuilt from a Parcel.
     */
    public MineFeedbackCommentInfo(String fileName, int sort) {
        this.fileName = fileName;
        this.sort = sort;
    }

    public static final Creator<MineFeedbackCommentInfo> CREATOR = new Creator<MineFeedbackCommentInfo>() {
        @Override
        public MineFeedbackCommentInfo createFromParcel(Parcel in) {
            return new MineFeedbackCommentInfo(in);
        }

        @Override
        public MineFeedbackCommentInfo[] newArray(int size) {
            return new MineFeedbackCommentInfo[size];
        }
    };

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        return id;
    }

    public int getSort() {
        return sort;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(id);
        dest.writeInt(sort);
    }
}
