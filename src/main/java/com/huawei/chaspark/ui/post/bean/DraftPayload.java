/*
 * Holds the full content of a draft post, including its text, authors, tags, domains, attachments,
 * videos and visibility settings, and can pass it through an Android Parcel. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order and with matching
 * read and write calls. apply copies another payload's fields into this one in place. The nested
 * Tag type is a parcelable label entry used by the tags list.
 */
package com.huawei.chaspark.ui.post.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.chaspark.bean.ContentVideo;
import com.huawei.chaspark.bean.Domain;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.Attachment;

import java.util.ArrayList;
import java.util.List;

public final class DraftPayload implements Parcelable {

    public static final Creator<DraftPayload> CREATOR = new Creator<DraftPayload>() {
        @Override
        public DraftPayload createFromParcel(Parcel in) {
            return new DraftPayload(in);
        }

        @Override
        public DraftPayload[] newArray(int size) {
            return new DraftPayload[size];
        }
    };

    public ArrayList<Attachment> attachments;
    public List<Author> authors;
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
    public int isAuthor;
    public String multLang;
    public int ownerType;
    public String published;
    public String reason;
    public boolean saveDraft;
    public int state;
    public String summary;
    public List<Tag> tags;
    public String thesisLink;
    public String thesisSource;
    public String title;
    public String updateTime;
    public String updator;
    public String typeId;
    public List<UserInfo> visibles;
    public int visibleRange;
    public int waterMark;
    public int isOrigion;

    public DraftPayload() {
    }

    public DraftPayload(Parcel in) {
        // Each typed list is rebuilt with its element type's CREATOR, in the exact order
        // writeToParcel writes it. A list written as null comes back as null, not as an empty
        // list.
        attachments = in.createTypedArrayList(Attachment.CREATOR);
        authors = in.createTypedArrayList(Author.CREATOR);
        columnType = in.readString();
        content = in.readString();
        contentId = in.readString();
        contentType = in.readInt();
        contentVideos = in.createTypedArrayList(ContentVideo.CREATOR);
        cover = in.readString();
        createTime = in.readString();
        // Passes UserInfo's class loader so the class name that writeParcelable stored ahead of
        // the creator's data can be resolved; the stored value may be null.
        creator = in.readParcelable(UserInfo.class.getClassLoader());
        creatorNid = in.readString();
        domains = in.createTypedArrayList(Domain.CREATOR);
        forbidCopy = in.readInt();
        isAuthor = in.readInt();
        multLang = in.readString();
        ownerType = in.readInt();
        published = in.readString();
        reason = in.readString();
        // The boolean travels as a single byte, and any nonzero value reads back as true.
        saveDraft = in.readByte() != 0;
        state = in.readInt();
        summary = in.readString();
        tags = in.createTypedArrayList(Tag.CREATOR);
        thesisLink = in.readString();
        thesisSource = in.readString();
        title = in.readString();
        updateTime = in.readString();
        updator = in.readString();
        typeId = in.readString();
        visibles = in.createTypedArrayList(UserInfo.CREATOR);
        visibleRange = in.readInt();
        waterMark = in.readInt();
        isOrigion = in.readInt();
    }

    /**
     * Makes a shallow copy: lists and the creator are shared with the source, so changing one
     * payload's list changes the other's. contentVideos is not copied and keeps this object's
     * current value.
     */
    public void apply(DraftPayload payload) {
        attachments = payload.attachments;
        authors = payload.authors;
        columnType = payload.columnType;
        content = payload.content;
        contentId = payload.contentId;
        contentType = payload.contentType;
        cover = payload.cover;
        createTime = payload.createTime;
        creator = payload.creator;
        creatorNid = payload.creatorNid;
        domains = payload.domains;
        forbidCopy = payload.forbidCopy;
        isAuthor = payload.isAuthor;
        multLang = payload.multLang;
        ownerType = payload.ownerType;
        published = payload.published;
        reason = payload.reason;
        saveDraft = payload.saveDraft;
        state = payload.state;
        summary = payload.summary;
        tags = payload.tags;
        thesisLink = payload.thesisLink;
        thesisSource = payload.thesisSource;
        title = payload.title;
        updateTime = payload.updateTime;
        updator = payload.updator;
        typeId = payload.typeId;
        visibles = payload.visibles;
        visibleRange = payload.visibleRange;
        waterMark = payload.waterMark;
        isOrigion = payload.isOrigion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(attachments);
        dest.writeTypedList(authors);
        dest.writeString(columnType);
        dest.writeString(content);
        dest.writeString(contentId);
        dest.writeInt(contentType);
        dest.writeTypedList(contentVideos);
        dest.writeString(cover);
        dest.writeString(createTime);
        // Writes the class name and then the creator's own data, which the class-loader read in
        // the constructor expects.
        dest.writeParcelable(creator, flags);
        dest.writeString(creatorNid);
        dest.writeTypedList(domains);
        dest.writeInt(forbidCopy);
        dest.writeInt(isAuthor);
        dest.writeString(multLang);
        dest.writeInt(ownerType);
        dest.writeString(published);
        dest.writeString(reason);
        // Encodes the boolean as 1 or 0, matching the nonzero test in the constructor.
        dest.writeByte((byte)(saveDraft ? 1 : 0));
        dest.writeInt(state);
        dest.writeString(summary);
        dest.writeTypedList(tags);
        dest.writeString(thesisLink);
        dest.writeString(thesisSource);
        dest.writeString(title);
        dest.writeString(updateTime);
        dest.writeString(updator);
        dest.writeString(typeId);
        dest.writeTypedList(visibles);
        dest.writeInt(visibleRange);
        dest.writeInt(waterMark);
        dest.writeInt(isOrigion);
    }

    /**
     * Describes one tag with an id, a name and an isLabel int. It has only a Parcel constructor
     * and is built through its CREATOR.
     */
    public static final class Tag implements Parcelable {

        public static final Creator<Tag> CREATOR = new Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel in) {
                return new Tag(in);
            }

            @Override
            public Tag[] newArray(int size) {
                return new Tag[size];
            }
        };

        public String domainId;
        public String domainName;
        public int isLabel;

        /**
         * Reads the string, string, int sequence that writeToParcel writes.
         */
        public Tag(Parcel in) {
            domainId = in.readString();
            domainName = in.readString();
            isLabel = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(domainId);
            dest.writeString(domainName);
            dest.writeInt(isLabel);
        }
    }
}
