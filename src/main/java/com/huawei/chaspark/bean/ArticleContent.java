/*
 * Holds a full article record in public fields and carries it between Android components as a
 * Parcelable. The Gson annotation on isAuthor routes that one field through IntTypeAdapter when
 * JSON is mapped into the class. The no-argument constructor yields an empty instance. The Parcel
 * constructor and writeToParcel move all fields in one fixed sequence that differs from the
 * declaration order, and every write also logs an info line.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.chaspark.beansecond.Attachment;
import com.huawei.chaspark.ui.puzzle.bean.PuzzleSubItem;
import com.huawei.chaspark.util.IntTypeAdapter;

import java.util.List;

import com.google.gson.annotations.JsonAdapter;
import unnamed.Logger;

public final class ArticleContent implements Parcelable {
    public static final Creator<ArticleContent> CREATOR = new Creator<ArticleContent>() {
        @Override
        public ArticleContent createFromParcel(Parcel in) {
            return new ArticleContent(in);
        }

        @Override
        public ArticleContent[] newArray(int size) {
            return new ArticleContent[size];
        }
    };

    /**
     * Fields are public with no accessors, so callers read and assign them directly. References
     * start as null and ints as 0 until set.
     */
    public List<Attachment> attachments;
    public List<UserInfo> authors;
    public String columnType;
    public String content;
    public String contentId;
    public int contentType;
    public List<ContentVideo> contentVideos;
    public String cover;
    public String createTime;
    public UserInfo creator;
    public String creatorNid;
    public List<Domain> domains;
    public int forbidCopy;
    /**
     * Gson reads this field through IntTypeAdapter instead of its default int handling. The parcel
     * code still moves it as a plain int.
     */
    @JsonAdapter(IntTypeAdapter.class)
    public int isAuthor;
    public String likes;
    public String multLang;
    public int ownerType;
    public String published;
    public String publishTime;
    public String puzzleTypeId;
    public String reason;
    public String shares;
    public int state;
    public String summary;
    public String thesisLink;
    public String thesisSource;
    public String title;
    public String topIntroduction;
    public String updateTime;
    public String updator;
    public String views;
    public List<UserInfo> visibles;
    public int visibleRange;
    public int waterMark;
    /**
     * This field is declared last but parceled between publishTime and puzzleTypeId. Follow the
     * read and write sequence, not this position, when changing the format.
     */
    public List<PuzzleSubItem> puzzleSubs;

    /**
     * Leaves every field at its default, with null references and 0 ints, for callers or Gson to
     * fill.
     */
    public ArticleContent() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. An entry added to one method
     * must go at the same place in the other, or every later field is read from the wrong bytes.
     */
    public ArticleContent(Parcel in) {
        this.attachments = in.createTypedArrayList(Attachment.CREATOR);
        this.authors = in.createTypedArrayList(UserInfo.CREATOR);
        this.columnType = in.readString();
        this.content = in.readString();
        this.contentId = in.readString();
        this.contentType = in.readInt();
        this.contentVideos = in.createTypedArrayList(ContentVideo.CREATOR);
        this.cover = in.readString();
        this.createTime = in.readString();
        // UserInfo's class loader is used to resolve the stored creator class. A creator written
        // as null comes back null.
        this.creator = in.readParcelable(UserInfo.class.getClassLoader());
        this.creatorNid = in.readString();
        this.domains = in.createTypedArrayList(Domain.CREATOR);
        this.forbidCopy = in.readInt();
        this.isAuthor = in.readInt();
        this.likes = in.readString();
        this.multLang = in.readString();
        this.ownerType = in.readInt();
        this.published = in.readString();
        this.publishTime = in.readString();
        // puzzleSubs is rebuilt through PuzzleSubItem.CREATOR. A null list stays null rather than
        // becoming empty.
        this.puzzleSubs = in.createTypedArrayList(PuzzleSubItem.CREATOR);
        this.puzzleTypeId = in.readString();
        this.reason = in.readString();
        this.shares = in.readString();
        this.state = in.readInt();
        this.summary = in.readString();
        this.thesisLink = in.readString();
        this.thesisSource = in.readString();
        this.title = in.readString();
        this.topIntroduction = in.readString();
        this.updateTime = in.readString();
        this.updator = in.readString();
        this.views = in.readString();
        this.visibles = in.createTypedArrayList(UserInfo.CREATOR);
        this.visibleRange = in.readInt();
        this.waterMark = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is passed to creator's writeParcelable. Each writeTypedList call runs its elements'
     * own writeToParcel inside this parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(attachments);
        dest.writeTypedList(authors);
        dest.writeString(columnType);
        dest.writeString(content);
        dest.writeString(contentId);
        dest.writeInt(contentType);
        // This logs one info line on every call. It writes nothing to dest, so moving or removing
        // it leaves the parcel format unchanged.
        Logger.info("ArticleContent", "writeToParcel");
        dest.writeTypedList(contentVideos);
        dest.writeString(cover);
        dest.writeString(createTime);
        dest.writeParcelable(creator, flags);
        dest.writeString(creatorNid);
        dest.writeTypedList(domains);
        dest.writeInt(forbidCopy);
        dest.writeInt(isAuthor);
        dest.writeString(likes);
        dest.writeString(multLang);
        dest.writeInt(ownerType);
        dest.writeString(published);
        dest.writeString(publishTime);
        dest.writeTypedList(puzzleSubs);
        dest.writeString(puzzleTypeId);
        dest.writeString(reason);
        dest.writeString(shares);
        dest.writeInt(state);
        dest.writeString(summary);
        dest.writeString(thesisLink);
        dest.writeString(thesisSource);
        dest.writeString(title);
        dest.writeString(topIntroduction);
        dest.writeString(updateTime);
        dest.writeString(updator);
        dest.writeString(views);
        dest.writeTypedList(visibles);
        dest.writeInt(visibleRange);
        dest.writeInt(waterMark);
    }
}
