/*
 * Wraps the list of sub-items of a puzzle detail and moves it through an Android Parcel as one
 * typed list.
 */
package com.huawei.chaspark.ui.puzzle.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PuzzleDetailResDto implements Parcelable {
    public List<PuzzleSubItem> puzzleSubs;
    
    /**
     * The only constructor needs a Parcel; each element is rebuilt with PuzzleSubItem.CREATOR, and
     * a null list written by writeTypedList comes back null.
     */
    public PuzzleDetailResDto(Parcel in) {
        puzzleSubs = in.createTypedArrayList(PuzzleSubItem.CREATOR);
    }
    
    public static final Creator<PuzzleDetailResDto> CREATOR = new Creator<PuzzleDetailResDto>() {
        @Override
        public PuzzleDetailResDto createFromParcel(Parcel in) {
            return new PuzzleDetailResDto(in);
        }
        
        @Override
        public PuzzleDetailResDto[] newArray(int size) {
            return new PuzzleDetailResDto[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(puzzleSubs);
    }
}
