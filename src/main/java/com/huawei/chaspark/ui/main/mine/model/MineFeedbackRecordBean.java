/*
 * Models one row of the feedback, question or complaint list, holding an id, a creation time,
 * description text and a messages flag. It is Parcelable, so CREATOR can rebuild it from a Parcel
 * through the Parcel constructor.
 */
package com.huawei.chaspark.ui.main.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 提出问题/意见反馈/投诉列表
 */
public class MineFeedbackRecordBean implements Parcelable{
    /**
     * id : 1723226651848208384
     * createTime : 2023-11-07 18:05:51
     * problemDescription : 111111
     * messages : false
     */

    private String id;
    private String createTime;
    private String problemDescription;
    private boolean messages;
    private String voiceId;

    /**
     * Reads id, createTime and problemDescription as strings, then one byte for messages. Any
     * non-zero byte counts as true, matching the 1 or 0 that writeToParcel emits.
     */
    public MineFeedbackRecordBean(Parcel in) {
        id = in.readString();
        createTime = in.readString();
        problemDescription = in.readString();
        messages = in.readByte() != 0;
    }

    public static final Creator<MineFeedbackRecordBean> CREATOR = new Creator<MineFeedbackRecordBean>() {
        @Override
        public MineFeedbackRecordBean createFromParcel(Parcel in) {
            return new MineFeedbackRecordBean(in);
        }

        @Override
        public MineFeedbackRecordBean[] newArray(int size) {
            return new MineFeedbackRecordBean[size];
        }
    };

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getProblemDescription() {
        return problemDescription;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public boolean isMessages() {
        return messages;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessages(boolean messages) {
        this.messages = messages;
    }

    public void setProblemDescription(String problemDescription) {
        this.problemDescription = problemDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(createTime);
        dest.writeString(problemDescription);
        // The flag is stored as a single byte, 1 for true and 0 for false. It must stay last to
        // line up with the constructor's readByte.
        dest.writeByte((byte) (messages ? 1 : 0));
    }
}
