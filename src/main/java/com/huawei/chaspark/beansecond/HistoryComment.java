/*
 * Parcelable record of one comment entry: title, an int id, accountType, w3id, name, headImg,
 * chatContent, createTime and a String commentId. Its only constructor takes a Parcel, so the code
 * here creates it only that way; after that it is read and changed through getters and setters.
 * The Parcel constructor and writeToParcel share one nine-field order.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description  HistoryComment
 */
public class HistoryComment implements Parcelable {
    private String title;
    /**
     * id is an int and commentId is a String; they are separate values and are parcelled with
     * different calls.
     */
    private int id;
    private String accountType;
    private String w3id;
    private String name;
    private String headImg;
    private String chatContent;
    private String createTime;
    private String commentId;

    /**
     * Reads title, id, accountType, w3id, name, headImg, chatContent, createTime and commentId in
     * that order; id is the only int.
     */
    public HistoryComment(Parcel in) {
        title = in.readString();
        id = in.readInt();
        accountType = in.readString();
        w3id = in.readString();
        name = in.readString();
        headImg = in.readString();
        chatContent = in.readString();
        createTime = in.readString();
        commentId = in.readString();
    }

    public static final Creator<HistoryComment> CREATOR = new Creator<HistoryComment>() {
        @Override
        public HistoryComment createFromParcel(Parcel in) {
            return new HistoryComment(in);
        }

        @Override
        public HistoryComment[] newArray(int size) {
            return new HistoryComment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getChatContent() {
        return chatContent;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getW3id() {
        return w3id;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setChatContent(String chatContent) {
        this.chatContent = chatContent;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setW3id(String w3id) {
        this.w3id = w3id;
    }

    /**
     * Mirrors the Parcel constructor's order. Swapping two writeString calls would silently swap
     * those fields on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(id);
        dest.writeString(accountType);
        dest.writeString(w3id);
        dest.writeString(name);
        dest.writeString(headImg);
        dest.writeString(chatContent);
        dest.writeString(createTime);
        dest.writeString(commentId);
    }
}
