/*
 * Carries one list of FilterItem objects across a Parcel so it can be passed wherever Android
 * expects a Parcelable. The list is the only state: writeToParcel writes it as a typed list, and
 * the constructor reads it back with FilterItem.CREATOR.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.chaspark.beansecond.FilterItem;

import java.util.List;

public class PuzzleFilterList implements Parcelable {
    public List<FilterItem> puzzle;

    public PuzzleFilterList(Parcel in) {
        // A list written as null comes back as null, not as an empty list.
        puzzle = in.createTypedArrayList(FilterItem.CREATOR);
    }

    public static final Creator<PuzzleFilterList> CREATOR = new Creator<PuzzleFilterList>() {
        @Override
        public PuzzleFilterList createFromParcel(Parcel in) {
            return new PuzzleFilterList(in);
        }

        @Override
        public PuzzleFilterList[] newArray(int size) {
            return new PuzzleFilterList[size];
        }
    };

    public List<FilterItem> getPuzzle() {
        return puzzle;
    }

    public void setPuzzle(List<FilterItem> puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(puzzle);
    }
}
