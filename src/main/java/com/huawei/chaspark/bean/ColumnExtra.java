/*
 * Extra data for a column: a link and multilingual email and introduction values. It is passed
 * between components as a Parcelable and compared by value through equals and hashCode over those
 * three fields.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

public class ColumnExtra implements Parcelable {
    public static final Creator<ColumnExtra> CREATOR = new Creator<ColumnExtra>() {
        @Override
        public ColumnExtra createFromParcel(Parcel in) {
            return new ColumnExtra(in);
        }

        @Override
        public ColumnExtra[] newArray(int size) {
            return new ColumnExtra[size];
        }
    };

    public String link;
    public String appCover;
    public EnglishChinseRuDescription email;

    public EnglishChinseRuDescription introduction;

    /**
     * link, email and introduction are read in the order writeToParcel writes them. The two
     * description values use EnglishChinseRuDescription's class loader and may come back null.
     */
    public ColumnExtra(Parcel in) {
        link = in.readString();
        email = in.readParcelable(EnglishChinseRuDescription.class.getClassLoader());
        introduction = in.readParcelable(EnglishChinseRuDescription.class.getClassLoader());
    }

    public ColumnExtra() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two instances are equal when link, email and introduction match, and the descriptions are
     * compared through their own equals. Guava's Objects.equal treats two nulls as equal. The
     * getClass check means a subclass instance never equals a plain ColumnExtra.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ColumnExtra that = (ColumnExtra) o;
        return Objects.equal(link, that.link)
                && Objects.equal(email, that.email)
                && Objects.equal(introduction, that.introduction);
    }

    /**
     * This hashes the same three fields that equals compares, so equal objects get equal hashes.
     * Because the fields are public and mutable, an instance should not be changed while it sits
     * in a hash-based collection.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(link, email, introduction);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(link);
        dest.writeParcelable(email, flags);
        dest.writeParcelable(introduction, flags);
    }
}
