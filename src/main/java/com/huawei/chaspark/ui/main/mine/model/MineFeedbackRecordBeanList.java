/*
 * Wraps a list of feedback records together with a next flag and parcels both, so the whole list
 * can be handed between components. Each record is parceled through MineFeedbackRecordBean's own
 * CREATOR.
 */
package com.huawei.chaspark.ui.main.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description: 提出问题/意见反馈/投诉列表
 */
public class MineFeedbackRecordBeanList implements Parcelable {

    /**
     * next : true
     * records : [{"id":"1723226651848208384","createTime":"2023-11-07 18:05:51","problemDescription":"111111","messages":false}]
     */

    private boolean next;
    private List<MineFeedbackRecordBean> records;

    public MineFeedbackRecordBeanList(Parcel in) {
        // The boolean comes first as a byte, with non-zero meaning true. The record list follows,
        // rebuilt through MineFeedbackRecordBean.CREATOR.
        next = in.readByte() != 0;
        records = in.createTypedArrayList(MineFeedbackRecordBean.CREATOR);
    }

    public static final Creator<MineFeedbackRecordBeanList> CREATOR = new Creator<MineFeedbackRecordBeanList>() {
        @Override
        public MineFeedbackRecordBeanList createFromParcel(Parcel in) {
            return new MineFeedbackRecordBeanList(in);
        }

        @Override
        public MineFeedbackRecordBeanList[] newArray(int size) {
            return new MineFeedbackRecordBeanList[size];
        }
    };

    public boolean isNext() {
        return next;
    }

    public List<MineFeedbackRecordBean> getRecords() {
        return records;
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    public void setRecords(List<MineFeedbackRecordBean> records) {
        this.records = records;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (next ? 1 : 0));
        // writeTypedList writes the size before the elements. A null list is written as a marker
        // that createTypedArrayList turns back into null rather than an empty list.
        dest.writeTypedList(records);
    }
}
