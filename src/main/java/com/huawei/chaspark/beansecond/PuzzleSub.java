/*
 * Holds one puzzle entry that is built either from a PuzzleItemRemoteData response or from a
 * Parcel, and writes itself back to a Parcel for passing between Android components.
 * writeToParcel, the Parcel constructor and CREATOR form one round trip and have to agree on the
 * sequence contentId, title, containSolution, expert, sort, then the cover status.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.chaspark.ui.post.bean.Author;

import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Parcelable model of one puzzle entry. mCoverStatus is filled from the "isUncover" key through
 * the @SerializedName annotation and is written to the parcel last.
 */
public class PuzzleSub implements Parcelable {
    @SerializedName("isUncover")
    private int mCoverStatus;

    private String contentId;

    private String title;

    private boolean containSolution;

    private List<Author> expert;

    private String sort;

    /**
     * Copies id, title, solution flag and cover status from the response. expert starts as the
     * immutable Collections.emptyList(), so code must replace it with setExpert rather than add to
     * it. sort is fixed at "1".
     */
    public PuzzleSub(PuzzleItemRemoteData data) {
        this.contentId = data.getContentId();
        this.containSolution = data.isContainSolution();
        this.title = data.getTitle();
        this.mCoverStatus = data.getIsUncover();
        this.expert = Collections.emptyList();
        this.sort = "1";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match PuzzleSub(Parcel) exactly. mCoverStatus is written last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contentId);
        dest.writeString(this.title);
        // The boolean travels as one byte, 1 or 0, which the Parcel constructor turns back into
        // true or false with != 0.
        dest.writeByte((byte) (containSolution ? 1 : 0));
        // An empty expert list is written as count 0 and read back as a new mutable ArrayList; a
        // null list set through setExpert is written as -1 and comes back null.
        dest.writeTypedList(this.expert);
        dest.writeString(this.sort);
        dest.writeInt(this.mCoverStatus);
    }

    public String getContentId() {
        return contentId;
    }

    public int getCoverStatus() {
        return mCoverStatus;
    }

    public List<Author> getExpert() {
        return expert;
    }

    public String getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public boolean isContainSolution() {
        return containSolution;
    }

    public void setContainSolution(boolean containSolution) {
        this.containSolution = containSolution;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setCoverStatus(int coverStatus) {
        this.mCoverStatus = coverStatus;
    }

    public void setExpert(List<Author> expert) {
        this.expert = expert;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public PuzzleSub(Parcel in) {
        this.contentId = in.readString();
        this.title = in.readString();
        this.containSolution = (in.readByte() != 0);
        this.expert = in.createTypedArrayList(Author.CREATOR);
        this.sort = in.readString();
        this.mCoverStatus = in.readInt();
    }

    public static final Creator<PuzzleSub> CREATOR = new Creator<PuzzleSub>() {
        @Override
        public PuzzleSub createFromParcel(Parcel source) {
            return new PuzzleSub(source);
        }

        @Override
        public PuzzleSub[] newArray(int size) {
            return new PuzzleSub[size];
        }
    };
}
