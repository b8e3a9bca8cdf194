/*
 * Holds one comment record, made of the strings title, accountType, w3id, name, headImg,
 * chatContent, createTime and commentId plus an int id. It copies the record through an Android
 * Parcel. The Parcel constructor is the only constructor, so instances come from unparceling.
 * Getters and setters store values as given.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryComment implements Parcelable {
    public String accountType;
    public String chatContent;
    public String commentId;
    public String createTime;
    public String headImg;
    /**
     * id is an int and is separate from the String commentId. Both are parceled.
     */
    public int id;
    public String name;
    public String title;
    public String w3id;

    public int describeContents() {
        return 0;
    }

    /**
     * Reads title first and id second, which is not field declaration order. This sequence must
     * stay identical to writeToParcel, or every later field shifts.
     */
    public HistoryComment(Parcel parcel) {
        this.title = parcel.readString();
        this.id = parcel.readInt();
        this.accountType = parcel.readString();
        this.w3id = parcel.readString();
        this.name = parcel.readString();
        this.headImg = parcel.readString();
        this.chatContent = parcel.readString();
        this.createTime = parcel.readString();
        this.commentId = parcel.readString();
    }

    /**
     * commentId is written last. Any new field must be written here and read in the Parcel
     * constructor at the same position.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.title);
        parcel.writeInt(this.id);
        parcel.writeString(this.accountType);
        parcel.writeString(this.w3id);
        parcel.writeString(this.name);
        parcel.writeString(this.headImg);
        parcel.writeString(this.chatContent);
        parcel.writeString(this.createTime);
        parcel.writeString(this.commentId);
    }

    public static final Creator<HistoryComment> CREATOR = new Creator<HistoryComment>() {
        public HistoryComment createFromParcel(Parcel parcel) {
            return new HistoryComment(parcel);
        }

        public HistoryComment[] newArray(int i) {
            return new HistoryComment[i];
        }
    };

    public String getTitle() {
        return this.title;
    }

    public int getId() {
        return this.id;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public String getName() {
        return this.name;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public String getChatContent() {
        return this.chatContent;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setChatContent(String chatContent) {
        this.chatContent = chatContent;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * w3id is parceled fourth, after accountType, even though its accessors come after the others.
     */
    public String getW3id() {
        return this.w3id;
    }

    public void setW3id(String w3id) {
        this.w3id = w3id;
    }

    public String getCommentId() {
        return this.commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
