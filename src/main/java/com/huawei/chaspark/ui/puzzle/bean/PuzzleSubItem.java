/*
 * Describes one sub-item of a puzzle detail: text, ids, creator, domains, experts and attachments,
 * with comments, favorites, likes, shares and views held as strings. It moves through an Android
 * Parcel, and the Parcel constructor reads the twenty-three fields in the same order writeToParcel
 * writes them; any change to one side must be mirrored at the same position in the other.
 */
package com.huawei.chaspark.ui.puzzle.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.chaspark.bean.Domain;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.Attachment;

import java.util.List;

public class PuzzleSubItem implements Parcelable {
    public List<Attachment> attachments;
    
    public String columnType;
    
    public String comments;
    
    public String content;
    
    public String contentId;
    
    public int contentType;
    
    public String createTime;
    
    public UserInfo creator;
    
    public String creatorNid;
    
    public List<Domain> domains;
    
    public String entityId;
    
    public List<ExpertInfo> expert;
    
    public String favorites;
    
    public String likes;
    
    public String multLang;
    
    public String publishTime;
    
    public String puzzleOrg;
    
    public String shares;
    
    public int state;
    
    public String title;
    
    public String updateTime;
    
    public String views;
    
    public int visibleRange;
    
    /**
     * References start null and ints at 0.
     */
    public PuzzleSubItem() {
    }
    
    /**
     * Lists are rebuilt with each element type's CREATOR; creator goes through readParcelable with
     * the UserInfo class loader.
     */
    public PuzzleSubItem(Parcel in) {
        attachments = in.createTypedArrayList(Attachment.CREATOR);
        columnType = in.readString();
        comments = in.readString();
        content = in.readString();
        contentId = in.readString();
        // contentType, state and visibleRange are the only ints and are read with readInt exactly
        // where writeToParcel calls writeInt.
        contentType = in.readInt();
        createTime = in.readString();
        creator = in.readParcelable(UserInfo.class.getClassLoader());
        creatorNid = in.readString();
        domains = in.createTypedArrayList(Domain.CREATOR);
        entityId = in.readString();
        expert = in.createTypedArrayList(ExpertInfo.CREATOR);
        // favorites, likes, shares and views travel as strings, not numbers, so their reads must
        // stay readString.
        favorites = in.readString();
        likes = in.readString();
        multLang = in.readString();
        publishTime = in.readString();
        puzzleOrg = in.readString();
        shares = in.readString();
        state = in.readInt();
        title = in.readString();
        updateTime = in.readString();
        views = in.readString();
        visibleRange = in.readInt();
    }
    
    /**
     * Placed after the constructor but used the same way: Parcel calls createFromParcel for each
     * element of a PuzzleDetailResDto's puzzleSubs list.
     */
    public static final Creator<PuzzleSubItem> CREATOR = new Creator<PuzzleSubItem>() {
        @Override
        public PuzzleSubItem createFromParcel(Parcel in) {
            return new PuzzleSubItem(in);
        }
        
        @Override
        public PuzzleSubItem[] newArray(int size) {
            return new PuzzleSubItem[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(attachments);
        dest.writeString(columnType);
        dest.writeString(comments);
        dest.writeString(content);
        dest.writeString(contentId);
        dest.writeInt(contentType);
        dest.writeString(createTime);
        // writeParcelable prefixes the class name, which readParcelable needs to find UserInfo's
        // creator; a null creator round-trips as null.
        dest.writeParcelable(creator, flags);
        dest.writeString(creatorNid);
        dest.writeTypedList(domains);
        dest.writeString(entityId);
        dest.writeTypedList(expert);
        dest.writeString(favorites);
        dest.writeString(likes);
        dest.writeString(multLang);
        dest.writeString(publishTime);
        dest.writeString(puzzleOrg);
        dest.writeString(shares);
        dest.writeInt(state);
        dest.writeString(title);
        dest.writeString(updateTime);
        dest.writeString(views);
        dest.writeInt(visibleRange);
    }
}
