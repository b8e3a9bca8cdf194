/*
 * Parcelable holder for an author, so it can travel in an Intent or Bundle: writeToParcel flattens
 * the five fields in a fixed order, and CREATOR rebuilds an instance through the Parcel
 * constructor, which reads them back in that same order.
 */
package com.huawei.chaspark.ui.post.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One author of a post (or expert of a puzzle): name, W3 account, e-mail and department, and
 * whether it is the signed-in user.
 */
public final class Author implements Parcelable {
    /**
     * Android finds this public static field by its name to rebuild Author objects and arrays from
     * a Parcel.
     */
    public static final Parcelable.Creator<Author> CREATOR = new Parcelable.Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel in) {
            return new Author(in);
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };
    public String name;
    public String w3id;
    public String email;
    public String dept;
    public boolean myself;

    public Author() {
    }

    public Author(String name) {
        this.name = name;
    }

    /**
     * Order must match writeToParcel: name, w3id, email, dept, then myself.
     */
    public Author(Parcel in) {
        this.name = in.readString();
        this.w3id = in.readString();
        this.email = in.readString();
        this.dept = in.readString();
        this.myself = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.w3id);
        dest.writeString(this.email);
        dest.writeString(this.dept);
        // The boolean goes out as one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte((byte) (this.myself ? 1 : 0));
    }
}
