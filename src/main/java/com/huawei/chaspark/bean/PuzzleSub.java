/*
 * Holds one puzzle entry and moves it through a Parcel: content id, title, solution flag, expert
 * authors, sort value and cover status. writeToParcel and the Parcel constructor are a pair that
 * must keep the same field order, and CREATOR calls that constructor when Android rebuilds the
 * object. When Gson builds the object, the @SerializedName annotation maps the JSON key isUncover
 * onto mCoverStatus.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.huawei.chaspark.ui.post.bean.Author;

import java.util.List;

public class PuzzleSub implements Parcelable {
    public String contentId;
    public String title;
    public boolean containSolution;
    public List<Author> expert;
    public String sort;
    /**
     * 封图状态
     */
    @SerializedName("isUncover")
    public int mCoverStatus;

    /**
     * Fields must be read in exactly the order writeToParcel writes them: contentId,
     * containSolution, title, expert, sort, mCoverStatus.
     */
    public PuzzleSub(Parcel in) {
        contentId = in.readString();
        // Any byte other than 0 reads as true, which undoes the 1 or 0 that writeToParcel writes
        // for containSolution.
        containSolution = in.readByte() != 0;
        title = in.readString();
        // expert comes back null if a null list was written; otherwise it is a new list of Author
        // objects built through Author.CREATOR.
        expert = in.createTypedArrayList(Author.CREATOR);
        sort = in.readString();
        mCoverStatus = in.readInt();
    }

    public static final Creator<PuzzleSub> CREATOR = new Creator<PuzzleSub>() {
        @Override
        public PuzzleSub createFromParcel(Parcel in) {
            return new PuzzleSub(in);
        }

        @Override
        public PuzzleSub[] newArray(int size) {
            return new PuzzleSub[size];
        }
    };

    /**
     * Returns the raw int taken from isUncover; this class gives its values no meaning of its own.
     */
    public int getCoverStatus() {
        return mCoverStatus;
    }

    public void setCoverStatus(int coverStatus) {
        this.mCoverStatus = coverStatus;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public boolean isContainSolution() {
        return containSolution;
    }

    public void setContainSolution(boolean containSolution) {
        this.containSolution = containSolution;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Author> getExpert() {
        return expert;
    }

    public void setExpert(List<Author> expert) {
        this.expert = expert;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        // The boolean goes into the Parcel as one byte: 1 for true and 0 for false.
        dest.writeByte((byte) (containSolution ? 1 : 0));
        dest.writeString(title);
        dest.writeTypedList(expert);
        dest.writeString(sort);
        dest.writeInt(mCoverStatus);
    }
}
