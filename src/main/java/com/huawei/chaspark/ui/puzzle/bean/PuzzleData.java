/*
 * Holds a puzzle's content id and title, a sort number and a sub-content id and title, and moves
 * them through an Android Parcel. The Parcel constructor reads the four strings and sort in the
 * order writeToParcel writes them.
 */
package com.huawei.chaspark.ui.puzzle.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class PuzzleData implements Parcelable {
    public static final Creator<PuzzleData> CREATOR = new Creator<PuzzleData>() {
        @Override
        public PuzzleData createFromParcel(Parcel source) {
            return new PuzzleData(source);
        }
        
        @Override
        public PuzzleData[] newArray(int size) {
            return new PuzzleData[size];
        }
    };
    
    public String puzzleContentId;
    
    public String puzzleTitle;
    
    public int sort;
    
    public String subContentId;
    
    public String subTitle;
    
    /**
     * Strings start null and sort at 0.
     */
    public PuzzleData() {
    }
    
    public PuzzleData(Parcel in) {
        puzzleContentId = in.readString();
        puzzleTitle = in.readString();
        // sort sits between the two title-related strings in the stream, so it must be read third.
        sort = in.readInt();
        subContentId = in.readString();
        subTitle = in.readString();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(puzzleContentId);
        dest.writeString(puzzleTitle);
        dest.writeInt(sort);
        dest.writeString(subContentId);
        dest.writeString(subTitle);
    }
}
