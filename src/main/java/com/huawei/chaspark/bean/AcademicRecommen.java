/*
 * Describes one recommendation slot: its column type, slot identifiers, name, field string, a
 * domain-query flag and the RecommendContent items it lists. The slot is passed between components
 * as a Parcelable. The Parcel constructor and writeToParcel handle the same seven fields in the
 * same sequence.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AcademicRecommen implements Parcelable {
    public static final Creator<AcademicRecommen> CREATOR = new Creator<AcademicRecommen>() {
        @Override
        public AcademicRecommen createFromParcel(Parcel in) {
            return new AcademicRecommen(in);
        }

        @Override
        public AcademicRecommen[] newArray(int size) {
            return new AcademicRecommen[size];
        }
    };
    private String columnType;
    /**
     * slotId, fields and queryDomain have no accessors in this class. They are only carried
     * through the parcel.
     */
    private String slotId;
    private String slot;
    private String name;
    private String fields;
    private boolean queryDomain;
    private List<RecommendContent> contents;

    public AcademicRecommen(Parcel in) {
        columnType = in.readString();
        slotId = in.readString();
        slot = in.readString();
        name = in.readString();
        fields = in.readString();
        // The flag travels as a single byte. writeToParcel stores 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        queryDomain = in.readByte() != 0;
        // Items are rebuilt through RecommendContent.CREATOR. A list written as null comes back
        // null, so getContents can return null.
        contents = in.createTypedArrayList(RecommendContent.CREATOR);
    }

    public String getColumnType() {
        return this.columnType;
    }

    public List<RecommendContent> getContents() {
        return this.contents;
    }

    public String getName() {
        return this.name;
    }

    public String getSlot() {
        return this.slot;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public void setContents(List<RecommendContent> contents) {
        this.contents = contents;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(columnType);
        dest.writeString(slotId);
        dest.writeString(slot);
        dest.writeString(name);
        dest.writeString(fields);
        dest.writeByte((byte) (queryDomain ? 1 : 0));
        dest.writeTypedList(contents);
    }
}
