/*
 * Carries a post's text, metadata, authors, attachments and domain tags as public fields, and lets
 * them cross Android component boundaries as a Parcel. writeToParcel writes all 24 fields in a
 * fixed order, and the Parcel constructor reads them back in that same order with matching types,
 * so the two methods must be edited together. Nested objects are read with their own CREATOR or
 * class loader, so they must be Parcelable themselves.
 */
package com.huawei.chaspark.ui.post.bean;

import com.huawei.chaspark.bean.Domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.chaspark.bean.UserInfo;

import java.util.List;

public final class ArticleContent implements Parcelable {
    public List<RemoteAttachment> attachments;
    public List<UserInfo> authors;
    public String columnType;
    public String content;
    public String contentId;
    public int contentType;
    public String createTime;
    public UserInfo creator;
    public String creatorNid;
    public List<Domain> domains;
    public int forbidCopy;
    public int isAuthor;
    public String multLang;
    public int ownerType;
    public String published;
    public String reason;
    public int state;
    public String summary;
    public String thesisLink;
    public String title;
    public String updateTime;
    public String updator;
    public int visibleRange;
    public int waterMark;

    /**
     * Leaves every field at its default (null or 0) for callers to fill in through the public
     * fields.
     */
    public ArticleContent() {
    }

    /**
     * Each read mirrors one write in writeToParcel. For example, contentType is the first int
     * after three strings, so moving a write without its read would misalign every field after it.
     */
    public ArticleContent(Parcel parcel) {
        // Typed lists need the element class's CREATOR, and the list type must match the one
        // written in writeToParcel.
        this.attachments = parcel.createTypedArrayList(RemoteAttachment.CREATOR);
        this.authors = parcel.createTypedArrayList(UserInfo.CREATOR);
        this.columnType = parcel.readString();
        this.content = parcel.readString();
        this.contentId = parcel.readString();
        this.contentType = parcel.readInt();
        this.createTime = parcel.readString();
        // Pairs with writeParcelable below, which also records the object's class; UserInfo's
        // class loader is passed so that class can be resolved.
        this.creator = parcel.readParcelable(UserInfo.class.getClassLoader());
        this.creatorNid = parcel.readString();
        this.domains = parcel.createTypedArrayList(Domain.CREATOR);
        this.forbidCopy = parcel.readInt();
        this.isAuthor = parcel.readInt();
        this.multLang = parcel.readString();
        this.ownerType = parcel.readInt();
        this.published = parcel.readString();
        this.reason = parcel.readString();
        this.state = parcel.readInt();
        this.summary = parcel.readString();
        this.thesisLink = parcel.readString();
        this.title = parcel.readString();
        this.updateTime = parcel.readString();
        this.updator = parcel.readString();
        this.visibleRange = parcel.readInt();
        this.waterMark = parcel.readInt();
    }

    public static final Creator<ArticleContent> CREATOR = new Creator<ArticleContent>() {
        @Override
        public ArticleContent createFromParcel(Parcel source) {
            return new ArticleContent(source);
        }

        @Override
        public ArticleContent[] newArray(int size) {
            return new ArticleContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.attachments);
        dest.writeTypedList(this.authors);
        dest.writeString(this.columnType);
        dest.writeString(this.content);
        dest.writeString(this.contentId);
        dest.writeInt(this.contentType);
        dest.writeString(this.createTime);
        // The incoming flags are passed on so the nested object is written in the same write
        // context.
        dest.writeParcelable(this.creator, flags);
        dest.writeString(this.creatorNid);
        dest.writeTypedList(this.domains);
        dest.writeInt(this.forbidCopy);
        dest.writeInt(this.isAuthor);
        dest.writeString(this.multLang);
        dest.writeInt(this.ownerType);
        dest.writeString(this.published);
        dest.writeString(this.reason);
        dest.writeInt(this.state);
        dest.writeString(this.summary);
        dest.writeString(this.thesisLink);
        dest.writeString(this.title);
        dest.writeString(this.updateTime);
        dest.writeString(this.updator);
        dest.writeInt(this.visibleRange);
        dest.writeInt(this.waterMark);
    }
}
