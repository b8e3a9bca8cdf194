/*
 * Holds one puzzle's full content record (text, ids, contacts, experts, media lists, nested puzzle
 * data and detail) and moves it between components through an Android Parcel. The copy constructor
 * is shallow: lists and nested objects are shared with the source, so a change to an element made
 * through one copy is seen by the other. writeToParcel and the Parcel constructor handle the
 * thirty fields in one fixed sequence, and a field added to one must be added at the same position
 * in the other. Booleans travel as single bytes.
 */
package com.huawei.chaspark.ui.puzzle.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.chaspark.bean.ContentCreator;
import com.huawei.chaspark.bean.ContentVideo;
import com.huawei.chaspark.bean.Domain;
import com.huawei.chaspark.beansecond.Attachment;

import java.util.List;

public final class PuzzleContent implements Parcelable {
    /**
     * Parcel uses this to rebuild PuzzleContent instances and arrays; createFromParcel delegates
     * to the Parcel constructor.
     */
    public static final Creator<PuzzleContent> CREATOR = new Creator<PuzzleContent>() {
        @Override
        public PuzzleContent createFromParcel(Parcel source) {
            return new PuzzleContent(source);
        }
        
        @Override
        public PuzzleContent[] newArray(int size) {
            return new PuzzleContent[size];
        }
    };
    
    public List<Attachment> attachments;
    
    public String columnType;
    
    public ContactInfo contact;
    
    public List<ContactInfo> contacts;
    
    public String content;
    
    public String contentId;
    
    public int contentType;
    
    public List<ContentVideo> contentVideos;
    
    public String cover;
    
    public String createTime;
    
    public ContentCreator creator;
    
    public String creatorNid;
    
    public List<Domain> domains;
    
    public List<ExpertInfo> expert;
    
    public String multLang;
    
    public int process;
    
    public String publishCreator;
    
    public PuzzleData puzzleData;
    
    public String puzzleId;
    
    public String reason;
    
    public List<ContactInfo> recommendExpert;
    
    public String recommendLink;
    
    public boolean saveDraft;
    
    public int state;
    
    public String title;
    
    public String updateTime;
    
    public int visibleRange;
    
    public boolean isExpert;
    
    public boolean isCreator;
    
    public PuzzleDetailResDto puzzleDetailResDto;

    
    /**
     * All references start null, numbers at 0 and flags false.
     */
    public PuzzleContent() {
    }
    
    /**
     * Assigns each field by reference, so data must be non-null and list contents stay shared with
     * it.
     */
    public PuzzleContent(PuzzleContent data) {
        attachments = data.attachments;
        columnType = data.columnType;
        contact = data.contact;
        contacts = data.contacts;
        content = data.content;
        contentId = data.contentId;
        contentType = data.contentType;
        contentVideos = data.contentVideos;
        cover = data.cover;
        createTime = data.createTime;
        creator = data.creator;
        creatorNid = data.creatorNid;
        domains = data.domains;
        expert = data.expert;
        multLang = data.multLang;
        process = data.process;
        publishCreator = data.publishCreator;
        puzzleData = data.puzzleData;
        puzzleId = data.puzzleId;
        reason = data.reason;
        recommendExpert = data.recommendExpert;
        recommendLink = data.recommendLink;
        saveDraft = data.saveDraft;
        state = data.state;
        title = data.title;
        updateTime = data.updateTime;
        visibleRange = data.visibleRange;
        isExpert = data.isExpert;
        isCreator = data.isCreator;
        puzzleDetailResDto = data.puzzleDetailResDto;
    }
    
    /**
     * Reads in exactly the order writeToParcel writes; typed lists are rebuilt with each element
     * type's CREATOR, and single nested objects through readParcelable with that class's loader.
     */
    public PuzzleContent(Parcel in) {
        attachments = in.createTypedArrayList(Attachment.CREATOR);
        columnType = in.readString();
        // readParcelable needs a class loader that can find ContactInfo; the same pattern is used
        // for creator, puzzleData and puzzleDetailResDto.
        contact = in.readParcelable(ContactInfo.class.getClassLoader());
        contacts = in.createTypedArrayList(ContactInfo.CREATOR);
        content = in.readString();
        contentId = in.readString();
        contentType = in.readInt();
        contentVideos = in.createTypedArrayList(ContentVideo.CREATOR);
        cover = in.readString();
        createTime = in.readString();
        creator = in.readParcelable(ContentCreator.class.getClassLoader());
        creatorNid = in.readString();
        domains = in.createTypedArrayList(Domain.CREATOR);
        expert = in.createTypedArrayList(ExpertInfo.CREATOR);
        multLang = in.readString();
        process = in.readInt();
        publishCreator = in.readString();
        puzzleData = in.readParcelable(PuzzleData.class.getClassLoader());
        puzzleId = in.readString();
        reason = in.readString();
        recommendExpert = in.createTypedArrayList(ContactInfo.CREATOR);
        recommendLink = in.readString();
        // Booleans are stored as one byte: 1 for true, 0 for false, and any non-zero byte reads
        // back as true.
        saveDraft = in.readByte() != 0;
        state = in.readInt();
        title = in.readString();
        updateTime = in.readString();
        visibleRange = in.readInt();
        isExpert = in.readByte() != 0;
        isCreator = in.readByte() != 0;
        puzzleDetailResDto = in.readParcelable(PuzzleDetailResDto.class.getClassLoader());
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList accepts a null list and createTypedArrayList gives null back for it, so
        // an unset list survives the round trip as null.
        dest.writeTypedList(attachments);
        dest.writeString(columnType);
        // writeParcelable records the class name before the object, which readParcelable uses to
        // pick the CREATOR; a null object is written as null and read back as null.
        dest.writeParcelable(contact, flags);
        dest.writeTypedList(contacts);
        dest.writeString(content);
        dest.writeString(contentId);
        dest.writeInt(contentType);
        dest.writeTypedList(contentVideos);
        dest.writeString(cover);
        dest.writeString(createTime);
        dest.writeParcelable(creator, flags);
        dest.writeString(creatorNid);
        dest.writeTypedList(domains);
        dest.writeTypedList(expert);
        dest.writeString(multLang);
        dest.writeInt(process);
        dest.writeString(publishCreator);
        dest.writeParcelable(puzzleData, flags);
        dest.writeString(puzzleId);
        dest.writeString(reason);
        dest.writeTypedList(recommendExpert);
        dest.writeString(recommendLink);
        // saveDraft, isExpert and isCreator each take one byte here, matching the readByte calls
        // on the reading side.
        dest.writeByte((byte) (saveDraft ? 1 : 0));
        dest.writeInt(state);
        dest.writeString(title);
        dest.writeString(updateTime);
        dest.writeInt(visibleRange);
        dest.writeByte((byte) (isExpert ? 1 : 0));
        dest.writeByte((byte) (isCreator ? 1 : 0));
        // Written last, so it is read last; a new field placed after it must also be read after
        // it.
        dest.writeParcelable(puzzleDetailResDto, flags);
    }
}
