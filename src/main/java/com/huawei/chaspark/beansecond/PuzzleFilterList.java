/*
 * Wraps a list of FilterItem objects under the puzzle field so it can be sent as one Parcelable;
 * the code here creates instances only from a Parcel.
 */
package com.huawei.chaspark.beansecond;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PuzzleFilterList implements Parcelable {
    private List<FilterItem> puzzle;

    public PuzzleFilterList(Parcel in) {
        // createTypedArrayList pairs with writeTypedList; a null list round-trips as null, not as
        // an empty list.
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

    @Override
    public int describeContents() {
        return 0;
    }

    public List<FilterItem> getPuzzle() {
        return puzzle;
    }

    public void setPuzzle(List<FilterItem> puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count, then each FilterItem through its own writeToParcel.
        dest.writeTypedList(puzzle);
    }
}
